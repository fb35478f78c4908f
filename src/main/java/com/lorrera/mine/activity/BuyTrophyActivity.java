/*
 * Shows a purchase screen where the user picks exactly one payment method from a vertical list.
 * onCreate inflates the layout, binds the views and calls initView. initView sets up the list's
 * layout manager and the pay button listener, builds the two payment entries, then wraps them in
 * an adapter. The adapter and its item-click listener share payInfoModelList: a tap rewrites every
 * entry's isSelected flag, and a full refresh redraws each row's checkbox from those flags.
 */
package com.lorrera.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.pay.PayInfoModel;
import com.lorrera.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyTrophyActivity extends BaseActivity {

    // 用户信息：姓名 手机号 默认地址
    @BindView(R.id.tv_user_name)
    TextView userNameTV;

    @BindView(R.id.tv_user_phone)
    TextView userPhoneTV;

    @BindView(R.id.tv_address)
    TextView userAddress;

    // 奖杯详情
    @BindView(R.id.iv_product)
    CardView productIV;

    @BindView(R.id.tv_product_name)
    TextView productNameTV;

    @BindView(R.id.tv_product_price)
    TextView productPriceTV;

    @BindView(R.id.tv_product_final_price)
    TextView productFinalPriceTV;

    @BindView(R.id.tv_product_remain)
    TextView productRemainTV;

    // 支付方式列表 Recycler
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    // 总共价格
    @BindView(R.id.tv_total_price)
    TextView totoalPriceTV;

    @BindView(R.id.button_pay)
    TextView payButton;

    /**
     * Created once in initAdapter; a later call finds it non-null and only refreshes the list.
     */
    private BaseAdapter<PayInfoModel, BaseHolder> adapter;
    /**
     * Backing list shared by the adapter, which reads rows from it by position, and the click
     * listener, which flips the entries' flags; filled once by initPayInfoModelList.
     */
    private List<PayInfoModel> payInfoModelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_trophy);
        // Binding must come after setContentView so the ids exist in the hierarchy, and before
        // initView, which uses recyclerView and payButton.
        ButterKnife.bind(this);

        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView() {
        setTitle("购买商品");

        // Vertical and not reversed, so the first entry appears at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        if (WidgetUtil.isWidgetValid(payButton)) {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // todo, click on pay button.
                }
            });
        }

        // The list is filled before the adapter is built, so the first layout already shows both
        // entries with the first one checked.
        initPayInfoModelList();
        initAdapter();
    }

    private void initPayInfoModelList() {
        // The three arrays are parallel and read by the same index; the loop is bounded by
        // nameList.length, so a shorter resIdList or methods array would throw
        // ArrayIndexOutOfBoundsException.
        String[] nameList = {"支付宝支付", "微信支付"};
        int[] resIdList = {R.mipmap.pay_list_ic_zhifubao, R.mipmap.pay_list_ic_wechat};
        PayInfoModel.PayMethod[] methods = {PayInfoModel.PayMethod.PayMethodAli,
                                            PayInfoModel.PayMethod.PayMethodWX};

        for (int i = 0; i < nameList.length; i++) {
            PayInfoModel item = new PayInfoModel();
            item.payName = nameList[i];
            item.payMethod = methods[i];
            item.logoImageResId = resIdList[i];
            // Only index 0 starts selected, which makes the first entry the default choice.
            item.isSelected = (i == 0) ? true : false;
            payInfoModelList.add(item);
        }
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new BaseAdapter<PayInfoModel, BaseHolder>(R.layout.item_pay_method, payInfoModelList) {
                @Override
                protected void convert(BaseHolder helper, int position) {
                    ImageView iconIV = (ImageView) helper.getView(R.id.iv_logo);
                    TextView nameTV = (TextView) helper.getView(R.id.tv_name);
                    ImageView checkBoxIV = (ImageView) helper.getView(R.id.iv_selected_flag);

                    // convert takes the model from payInfoModelList by position rather than from a
                    // passed item, so the list and adapter must stay the same object.
                    PayInfoModel infoModel = payInfoModelList.get(position);
                    iconIV.setImageResource(infoModel.logoImageResId);
                    nameTV.setText(infoModel.payName);

                    // The checkbox image is derived only from the flag, so changing the flag plus
                    // a refresh is enough to move the check.
                    if (infoModel.isSelected == true) {
                        checkBoxIV.setImageResource(R.mipmap.com_list_ic_checkbox_selected);
                    } else {
                        checkBoxIV.setImageResource(R.mipmap.com_list_ic_checkbox_normal);
                    }
                }
            };

            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // With two entries and a tap on position 1, entry 0 becomes false and entry 1
                    // true, keeping a single selection.
                    for (int i = 0; i < payInfoModelList.size(); i++) {
                        PayInfoModel item = payInfoModelList.get(i);
                        boolean value = (i == position) ? true : false;
                        item.isSelected = value;
                    }

                    // A full refresh is needed because the previously checked row changed too, not
                    // only the tapped one.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // The adapter already holds payInfoModelList, so a repeat call only redraws.
            adapter.notifyDataSetChanged();
        }
    }
}
