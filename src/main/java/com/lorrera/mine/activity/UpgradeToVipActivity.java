/*
 * Shows the VIP upgrade screen as one vertical list of six fixed rows: a price card row, a
 * privilege row, three quota rows and a hint row. The plan list is fetched from the server. When
 * the request ends, the first plan is selected, its quota figures are copied into the three quota
 * rows and the list is refreshed. The price card row holds a horizontal list of plans, and tapping
 * one repeats the same select-and-refresh step. The open button sends the selected plan's price
 * and id to PayActivity, so each plan's isSelected flag drives both the card styling and the order
 * that is paid.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.mine.view.UpgradeToVipHintVH;
import com.lorrera.mine.view.UpgradeToVipItemVH;
import com.lorrera.mine.view.UpgradeToVipNormalVH;
import com.lorrera.mine.view.UpgradeToVipPriceCardVH;
import com.lorrera.mine.view.UpgradeToVipPrivilegeVH;
import com.lorrera.model.BaseModel;
import com.lorrera.model.CreateOrderModel;
import com.lorrera.model.UpgradeToVipItemModel;
import com.lorrera.model.UpgradeToVipItemType;
import com.lorrera.model.VipItemModel;
import com.lorrera.model.VipModel;
import com.lorrera.pay.PayActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 升级vip
 */

public class UpgradeToVipActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call, as is openButton below.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.button_open)
    Button openButton;
    /**
     * Fixed rows of the outer list, built once by initVipItemModelList; each row's itemType picks
     * its view type, and the three Normal rows carry ids 0 to 2 that selectPriceCard uses to pick
     * which plan figure each shows.
     */
    private List<UpgradeToVipItemModel> vipItemModelList = new ArrayList<>();
    private UpgradeToVipRecyclerViewAdapter upgradeToVipRecyclerViewAdapter;
    /**
     * Plans from the server, null until a load returns at least one row; while null,
     * selectPriceCard, initPriceCardAdapter and openVip do nothing.
     */
    private List<VipItemModel> vipItemlList;
    /**
     * Created on the first bind of the price card row that finds plans; after that it is only told
     * to refresh.
     */
    private BaseAdapter<VipItemModel, BaseHolder> priceCardAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_to_vip);
        hideStatusBar();
        showBackBtn();
        // setContentView must run before bind so the bound views exist, and initView comes after
        // bind because it uses recyclerView and openButton.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        setTitle("升级vip");
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVip();
            }
        });

        // Rows are built before the adapter is attached so the first layout already has all six
        // rows; the plan request starts last because its onFinished refreshes this adapter.
        initVipItemModelList();
        initUpgradeToVipRecyclerViewAdapter();


        loadVipList();

    }

    /**
     * Builds the rows in display order: price card, privilege, one Normal row per title with id
     * equal to its index (0, 1, 2), then the hint. titles and drawableIds are read by the same
     * index, so they must stay the same length.
     */
    private void initVipItemModelList() {
        UpgradeToVipItemModel upgradeToVipItemModel1 = new UpgradeToVipItemModel(UpgradeToVipItemType.UpgradeToVipItemTypePriceCard);
        vipItemModelList.add(upgradeToVipItemModel1);

        UpgradeToVipItemModel upgradeToVipItemModel2 = new UpgradeToVipItemModel(UpgradeToVipItemType.UpgradeToVipItemTypeVipPrivilege);
        vipItemModelList.add(upgradeToVipItemModel2);

        String[] titles = {"月度任务", "月度支持任务", "月度可踩任务"};
        int[] drawableIds = {R.mipmap.vip_list_ic_task, R.mipmap.vip_list_ic_praise, R.mipmap.vip_list_ic_trample};
        for (int i = 0; i < titles.length; i++) {
            UpgradeToVipItemModel upgradeToVipItemModel3 = new UpgradeToVipItemModel(UpgradeToVipItemType.UpgradeToVipItemTypeNormal);
            upgradeToVipItemModel3.id = i;
            upgradeToVipItemModel3.title = titles[i];
            upgradeToVipItemModel3.drawableId = drawableIds[i];

            vipItemModelList.add(upgradeToVipItemModel3);
        }

        UpgradeToVipItemModel upgradeToVipItemModel5 = new UpgradeToVipItemModel(UpgradeToVipItemType.UpgradeToVipItemTypeHint);
        vipItemModelList.add(upgradeToVipItemModel5);
    }

    /**
     * The first call creates and attaches the outer adapter; later calls only
     * notifyDataSetChanged, which rebinds every row, including the price card row whose bind
     * refreshes the card list.
     */
    private void initUpgradeToVipRecyclerViewAdapter() {
        if (upgradeToVipRecyclerViewAdapter == null) {
            upgradeToVipRecyclerViewAdapter = new UpgradeToVipRecyclerViewAdapter();

            recyclerView.setAdapter(upgradeToVipRecyclerViewAdapter);
        } else {
            upgradeToVipRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void loadVipList() {
        startLoading();

        String url = "https://api.sample-app.example/api/vip/list";
        HashMap<String, String> params = new HashMap<>();
        // The request has no parameters of its own; SignUtil builds the final RequestParams from
        // the URL and the empty map.
        RequestParams realParams = SignUtil.getRealParams(url, params);
        x.http().get(realParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty rows list replaces vipItemlList, so an empty response keeps any
                // earlier plans.
                if (result != null) {
                    BaseModel<VipModel> baseModel = (BaseModel<VipModel>) GsonUtils.fromJson(result, new TypeToken<BaseModel<VipModel>>() {}.getType());
                    if (baseModel.data.rows.size() > 0) {
                        vipItemlList = baseModel.data.rows;
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // xUtils calls onFinished after success, error or cancel, so the loading indicator
            // stops whatever the outcome, and plan 0 is preselected whenever plans exist;
            // selectPriceCard ignores a null list.
            @Override
            public void onFinished() {
                stopLoading();
                selectPriceCard(0);
                initUpgradeToVipRecyclerViewAdapter();
            }
        });
    }

    /**
     * Marks only the plan at selectedIndex as selected and clears all the others, then copies that
     * plan's figures into the Normal rows by id: 0 takes monthplancount, 1 monthsupportcount and 2
     * priorityratio. For example, selecting a plan whose monthplancount is 30 sets the id 0 row's
     * value to "30". A null list or an out-of-range index changes nothing, and the caller must
     * refresh the adapter to show the result.
     */
    private void selectPriceCard(int selectedIndex) {
        if (vipItemlList != null && selectedIndex >= 0 && vipItemlList.size() > selectedIndex) {
            for (int i = 0; i < vipItemlList.size(); i++) {
                VipItemModel vipItemModel = vipItemlList.get(i);
                vipItemModel.isSelected = (i == selectedIndex);

                if (i == selectedIndex) {
                    for (int j = 0; j < vipItemModelList.size(); j++) {
                        UpgradeToVipItemModel upgradeToVipItemModel = vipItemModelList.get(j);
                        if (upgradeToVipItemModel.itemType == UpgradeToVipItemType.UpgradeToVipItemTypeNormal) {
                            if (upgradeToVipItemModel.id == 0) {
                                upgradeToVipItemModel.value = String.valueOf(vipItemModel.monthplancount);
                            } else if (1 == upgradeToVipItemModel.id) {
                                upgradeToVipItemModel.value = String.valueOf(vipItemModel.monthsupportcount);
                            } else if (2 == upgradeToVipItemModel.id) {
                                upgradeToVipItemModel.value = String.valueOf(vipItemModel.priorityratio);
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Outer list adapter. A row's view type is its itemType ordinal, so getItemViewType and
     * onCreateViewHolder must use the same mapping.
     */
    class UpgradeToVipRecyclerViewAdapter extends RecyclerView.Adapter<UpgradeToVipItemVH> {

        @NonNull
        @Override
        public UpgradeToVipItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each ordinal is matched to its own layout and holder class.
            RecyclerView.ViewHolder viewHolder = null;
            if (UpgradeToVipItemType.UpgradeToVipItemTypePriceCard.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_to_vip_pricecard, parent, false);
                viewHolder = new UpgradeToVipPriceCardVH(view);
            } else if (UpgradeToVipItemType.UpgradeToVipItemTypeNormal.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_to_vip_normal, parent, false);
                viewHolder = new UpgradeToVipNormalVH(view);
            } else if (UpgradeToVipItemType.UpgradeToVipItemTypeVipPrivilege.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_to_vip_privilege, parent, false);
                viewHolder = new UpgradeToVipPrivilegeVH(view);
            } else if (UpgradeToVipItemType.UpgradeToVipItemTypeHint.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_to_vip_hint, parent, false);
                viewHolder = new UpgradeToVipHintVH(view);
            }
            return (UpgradeToVipItemVH) viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull UpgradeToVipItemVH holder, int position) {
            final UpgradeToVipItemModel upgradeToVipItemModel = vipItemModelList.get(position);
            // The price card row gets a new horizontal layout manager on every bind and hands its
            // inner RecyclerView to initPriceCardAdapter; privilege and hint rows get no per-bind
            // data here.
            if (UpgradeToVipItemType.UpgradeToVipItemTypePriceCard == upgradeToVipItemModel.itemType) {
                UpgradeToVipPriceCardVH upgradeToVipPriceCardVH = (UpgradeToVipPriceCardVH) holder;
                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                upgradeToVipPriceCardVH.priceCardRecyclerView.setLayoutManager(manager);

                initPriceCardAdapter(upgradeToVipPriceCardVH.priceCardRecyclerView);
            } else if (UpgradeToVipItemType.UpgradeToVipItemTypeNormal == upgradeToVipItemModel.itemType) {
                UpgradeToVipNormalVH upgradeToVipNormalVH = (UpgradeToVipNormalVH) holder;
                upgradeToVipNormalVH.iconIV.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), upgradeToVipItemModel.drawableId));
                upgradeToVipNormalVH.titleTV.setText(upgradeToVipItemModel.title);
                // value stays null until a plan is selected, so the quota text is empty until the
                // plan list loads.
                upgradeToVipNormalVH.priceTV.setText(upgradeToVipItemModel.value != null?upgradeToVipItemModel.value:"");
            }
        }

        @Override
        public int getItemCount() {
            return vipItemModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            UpgradeToVipItemModel upgradeToVipItemModel = vipItemModelList.get(position);
            return upgradeToVipItemModel.itemType.ordinal();
        }
    }

    /**
     * With no plans, the card list is left without an adapter, so a bind before loading shows no
     * cards and the next bind after data arrives creates the adapter. Later binds only refresh it,
     * so the card styles follow the latest isSelected flags.
     */
    private void initPriceCardAdapter(RecyclerView priceCardRecyclerView) {
        if (CollectionUtil.isEmpty(vipItemlList)) {
            return;
        }

        if (priceCardAdapter == null) {
            // The adapter is built on vipItemlList as it is at this moment, and convert reads the
            // same field by position.
            priceCardAdapter = new BaseAdapter<VipItemModel, BaseHolder>(R.layout.item_price_card, vipItemlList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                        VipItemModel vipItemModel = vipItemlList.get(position);
                        RelativeLayout rlPriceCard = (RelativeLayout) holder.getView(R.id.rl_price_card);
                        TextView nameTV = (TextView) holder.getView(R.id.tv_name);
                        TextView priceFlagTV = (TextView) holder.getView(R.id.tv_price_flag);
                        TextView priceTV = (TextView) holder.getView(R.id.tv_price);
                        TextView discountTV = (TextView) holder.getView(R.id.tv_discount);
                        ImageView cardBgIV = (ImageView) holder.getView(R.id.iv_card_bg);

                        nameTV.setText(vipItemModel.name);
                        priceTV.setText(vipItemModel.price);
                        // The discount line is "原价" followed by the discount and 折 when discount
                        // is positive, otherwise just "原价". If the discount prints as "8", the
                        // text is "原价8折" and the span covers index 2 to 3, just the digits. That
                        // span is white on a selected card and colorGoalPrice otherwise.
                        String discount = vipItemModel.discount > 0?String.valueOf(vipItemModel.discount):"";
                        String unit = vipItemModel.discount > 0?"折":"";
                        String totalDiscountDesc = "原价" + discount + unit ;
                        SpannableString spannableString = new SpannableString(totalDiscountDesc);
                        if (discount.length() > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(vipItemModel.isSelected?R.color.colorWhite:R.color.colorGoalPrice)), "原价".length(), "原价".length() + discount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        discountTV.setText(spannableString);

                        // Both branches set the same six properties, so a recycled card view never
                        // keeps the other state's colors or images.
                        if (vipItemModel.isSelected) {
                            rlPriceCard.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.price_card_selected_bg_shape));
                            nameTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            priceFlagTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            priceTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            discountTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            cardBgIV.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.vip_card_pic_v_choose));
                        } else {
                            rlPriceCard.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.price_card_normal_bg_shape));
                            nameTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                            priceFlagTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGoalPrice));
                            priceTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGoalPrice));
                            discountTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
                            cardBgIV.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.vip_card_pic_v_normal));
                        }
                    }
            };

            priceCardRecyclerView.setAdapter(priceCardAdapter);
            // A tap selects that plan and refreshes the outer list. Rebinding the price card row
            // reaches the else branch below, which refreshes the cards so the new selection is
            // drawn.
            priceCardAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectPriceCard(position);
                    initUpgradeToVipRecyclerViewAdapter();
                }
            });
        } else {
            priceCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when no plans are loaded or none is selected; otherwise the first selected plan
     * is sent to PayActivity as a VIP order.
     */
    private void openVip() {
        if (vipItemlList != null && vipItemlList.size() > 0) {
            VipItemModel selectedVipItemModel = null;
            for (int i = 0; i < vipItemlList.size(); i++) {
                if (vipItemlList.get(i).isSelected) {
                    selectedVipItemModel = vipItemlList.get(i);
                    break;
                }
            }

            if (selectedVipItemModel != null) {
                Intent payIntent = new Intent(this, PayActivity.class);
                CreateOrderModel createOrderModel = new CreateOrderModel();
                createOrderModel.createOrderType = CreateOrderModel.CreateOrderType.CreateOrderTypeVip;
                // price is a string; parsing and then casting drops any fraction, so "19.9"
                // becomes 19, and a non-numeric price throws NumberFormatException.
                createOrderModel.totalprice = (int) Double.parseDouble(selectedVipItemModel.price);
                createOrderModel.vipid = selectedVipItemModel.id;

                payIntent.putExtra("CREATE_ORDER_MODEL_KEY", createOrderModel);

                startActivity(payIntent);
            }

        }
    }
}
