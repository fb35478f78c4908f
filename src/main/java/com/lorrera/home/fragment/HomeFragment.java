/*
 * Home screen that shows a vertical list of cards, each holding a horizontal strip of products,
 * loaded from the server when the view is set up and again on pull-to-refresh. startRefreshData
 * stores the returned cards in list, clears productAdapters and calls initAdapter, which builds
 * the card adapter once and hands it the list on every load. Binding a card either reuses the
 * product adapter stored under its position or builds a new one. Tapping a product's add button
 * keeps at most one selected product per card and restyles the card button. The card button then
 * opens ProductDetailActivity with the selected product and the card id, or shows a hint when
 * nothing is selected.
 */
package com.lorrera.home.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.checkin.activity.ProductListActivity;
import com.lorrera.home.activity.ProductDetailActivity;
import com.lorrera.model.HomepageItemModel;
import com.lorrera.model.HomepageModel;
import com.lorrera.model.ProductModel;
import com.lorrera.search.SearchActivity;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends BaseFragment {
    /**
     * Cards from the last successful load that returned a non-empty data array. Both adapters read
     * them by position.
     */
    private List<HomepageItemModel> list;
    private BaseAdapter<HomepageItemModel, BaseHolder> adapter;
    /**
     * Set to true by the swipe gesture so that only the swipe spinner shows, and set to false in
     * initView so the first load uses startLoading/stopLoading instead.
     */
    private boolean isPullRefresh;
    /**
     * One product adapter per card, kept under the card's position. They are cleared on every
     * successful load so product adapters are rebuilt against the new product lists.
     */
    private SparseArray<BaseAdapter<ProductModel, BaseHolder>> productAdapters;

    @BindView(R.id.ib_add_task) ImageButton addTaskImageButton;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_search) EditText searchEditText;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();

        homeFragment.setArguments(bundle);

        return homeFragment;
    }

    /**
     * The SparseArray is created here, so it exists before initView triggers any load or bind.
     */
    public HomeFragment() {
        productAdapters = new SparseArray<>();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initView(View view) {
        addTaskImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewTask();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh = true;
                startRefreshData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is scrolled to the top
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // For example, a first child whose top is at -40 px (scrolled down) disables the
                // swipe, and a top of 0 enables it. An empty list counts as 0, which leaves the
                // swipe enabled.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        isPullRefresh = false;
        startRefreshData();

        // Without focus the field never opens the keyboard, so a tap only reaches the click
        // listener that opens SearchActivity.
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void startRefreshData() {
        // onFinished uses the same test before stopLoading, so each startLoading is paired with
        // exactly one stopLoading.
        if (!isPullRefresh) {
            startLoading();
        }
        RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.service.example/api/product/index");

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                HomepageModel model = GsonUtils.fromJson(result, new TypeToken<HomepageModel>() {
                }.getType());
                // An empty data array keeps the old cards and their product adapters on screen.
                if (model.data.size() > 0) {
                    list = model.data;
                    // Once cleared, productAdapters.get(position) returns null on the next bind,
                    // so every card falls into the branch that builds a product adapter over its
                    // new product list.
                    productAdapters.clear();
                    initAdapter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on success, error and cancellation, so the swipe spinner never stays
                // visible after a request ends.
                swipeRefreshLayout.setRefreshing(false);
                if (!isPullRefresh) {
                    stopLoading();
                }
            }
        });
    }

    /**
     * Opens the product list from the add-task button.
     */
    private void addNewTask() {
        Intent intent = new Intent(getActivity(), ProductListActivity.class);
        startActivity(intent);
    }

    /**
     * convert binds the card at a given position: its text, its icon, its product strip and the
     * look and click action of its card button.
     */
    private void initAdapter() {
        // The card adapter is created once. Later loads hand it the new list below.
        if (adapter == null) {
            adapter = new BaseAdapter<HomepageItemModel, BaseHolder>(R.layout.item_fragment_home, list) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    TextView itemSubtitleTV = holder.getView(R.id.tv_subtitle);
                    ImageView itemIcon = holder.getView(R.id.iv_icon);
                    TextView itemTitleTV = holder.getView(R.id.tv_title);
                    TextView itemNumTV = holder.getView(R.id.tv_num);
                    RecyclerView itemRecycler = holder.getView(R.id.item_recycler);
                    Button cardButton = holder.getView(R.id.button_card);
                    final HomepageItemModel homepageItemModel = list.get(position);

                    if (itemSubtitleTV != null) {
                        itemSubtitleTV.setText(homepageItemModel.desc);
                    }
                    if (itemTitleTV != null) {
                        itemTitleTV.setText(homepageItemModel.name);
                    }
                    if (itemNumTV != null) {
                        // Shows joincount followed by a fixed text suffix.
                        itemNumTV.setText(String.valueOf(homepageItemModel.joincount) + "人在坚持");
                    }
                    if (itemIcon != null) {
                        GlideUtil.loadHeadImage(getActivity(), itemIcon, homepageItemModel.imgurl);
                    }
                    if (itemRecycler != null) {
                        // A new horizontal layout manager is set on every bind, because the row
                        // view may have been recycled from another card.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        itemRecycler.setLayoutManager(layoutManager);
                        // Captured as final, so the product adapter and the add-button handler
                        // both index this exact list. Selection flags are therefore written into
                        // the card's own product models.
                        final List<ProductModel> productList = list.get(position).products;
                        // This row's list already shows the adapter of this card, so it is
                        // refreshed instead of rebuilt. A row last bound to another card gets a
                        // new adapter, which acts on this row's views.
                        if (productAdapters.get(position) != null && itemRecycler.getAdapter() == productAdapters.get(position)) {
                            BaseAdapter<ProductModel, BaseHolder> productAdapter = productAdapters.get(position);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            BaseAdapter<ProductModel, BaseHolder> productAdapter = new BaseAdapter<ProductModel, BaseHolder>(R.layout.item_item_fragment_home, productList) {
                                @Override
                                protected void convert(BaseHolder holder, final int itemViewIndex) {
                                    ImageView itemCover = holder.getView(R.id.iv_cover);
                                    TextView itemNumTV = holder.getView(R.id.tv_item_num);
                                    TextView itemPriceTV = holder.getView(R.id.tv_price);
                                    ImageButton itemAddButton = holder.getView(R.id.imagebutton_add);

                                    // itemViewIndex indexes productList, the list this adapter was
                                    // built with.
                                    final ProductModel productModel = productList.get(itemViewIndex);
                                    if (itemCover != null) {
                                        GlideUtil.loadHeadImage(getActivity(), itemCover, productModel.imgurl);
                                    }
                                    if (itemNumTV != null) {
                                        itemNumTV.setText(String.valueOf(productModel.joincount) + "人参与");
                                    }
                                    if (itemPriceTV != null) {
                                        itemPriceTV.setText("￥" + productModel.price);
                                    }
                                    if (itemAddButton != null) {
                                        // The add icon reflects the stored flag. After the handler
                                        // below changes the flags, the notify call rebinds every
                                        // product and redraws each icon.
                                        itemAddButton.setBackgroundResource(productModel.isSelected ? R.mipmap.home_card_ic_add_selected : R.mipmap.home_card_ic_add_normal);
                                        itemAddButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only one product per card can be selected at a time
                                                productModel.isSelected = !productModel.isSelected;
                                                // For example, with products A, B and C where B is
                                                // selected, tapping C sets C to true and clears A
                                                // and B. Tapping C again sets it to false and leaves
                                                // nothing selected.
                                                if (productModel.isSelected) {
                                                    for (int i = 0; i < productList.size(); i++) {
                                                        if (i != itemViewIndex) {
                                                            productList.get(i).isSelected = false;
                                                        }
                                                    }
                                                }

                                                // This looks up the adapter stored under the card's
                                                // position, which is the one put there right after
                                                // this adapter was created, unless a later bind
                                                // replaced it.
                                                if (productAdapters.get(position) != null) {
                                                    BaseAdapter<ProductModel, BaseHolder> productAdapter = productAdapters.get(position);
                                                    productAdapter.notifyDataSetChanged();
                                                }

                                                // cardButton is captured from the card binding. Its
                                                // selection state is recomputed here the same way as
                                                // in the card bind below, so the button updates
                                                // without rebinding the whole card.
                                                if (cardButton != null) {
                                                    homepageItemModel.isSelected = false;
                                                    for (int i = 0; i < homepageItemModel.products.size(); i++) {
                                                        if (homepageItemModel.products.get(i).isSelected) {
                                                            homepageItemModel.isSelected = true;
                                                            break;
                                                        }
                                                    }
                                                    cardButton.setBackgroundResource(homepageItemModel.isSelected ? R.drawable.home_card_selected_shape : R.drawable.home_card_unselected_shape);
                                                    Drawable drawableStart;
                                                    if (homepageItemModel.isSelected) {
                                                        drawableStart = ContextCompat.getDrawable(getContext(), R.mipmap.home_btn_ic_add_selected);
                                                    } else {
                                                        drawableStart = ContextCompat.getDrawable(getContext(), R.mipmap.home_btn_ic_add_normal);
                                                    }
                                                    // setCompoundDrawables draws a drawable only when
                                                    // its bounds are set, so the bounds are set to the
                                                    // drawable's minimum size first.
                                                    drawableStart.setBounds(0, 0, drawableStart
                                                            .getMinimumWidth(), drawableStart.getMinimumHeight());
                                                    cardButton.setCompoundDrawables(drawableStart, null, null, null);
                                                    cardButton.setTextColor(homepageItemModel.isSelected ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTabbarUnselected));
                                                    // The handler checks homepageItemModel.isSelected
                                                    // when clicked, so it follows any later taps on the
                                                    // products.
                                                    cardButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View btnView) {
                                                            if (homepageItemModel.isSelected) {
                                                                for (int i = 0; i < homepageItemModel.products.size(); i++) {
                                                                    ProductModel productItem = homepageItemModel.products.get(i);
                                                                    if (productItem.isSelected) {
                                                                        Intent detailIntent = new Intent(getActivity(), ProductDetailActivity.class);
                                                                        detailIntent.putExtra("PRODUCT_ITEM_KEY", productItem);
                                                                        detailIntent.putExtra("SUBJECT_TYPE_ID_KEY", String.valueOf(homepageItemModel.id));
                                                                        startActivity(detailIntent);
                                                                        break;
                                                                    }
                                                                }
                                                            } else {
                                                                Toast.makeText(getContext(), R.string.begin_card_hint, Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            };
                            // The adapter is attached before being stored under the card's
                            // position.
                            itemRecycler.setAdapter(productAdapter);
                            productAdapters.put(position, productAdapter);
                        }
                    }
                    // The card's isSelected is always recomputed from its products here, so the
                    // button keeps a selection across scrolling as long as the product models are
                    // the same objects.
                    if (cardButton != null) {
                        homepageItemModel.isSelected = false;
                        for (int i = 0; i < homepageItemModel.products.size(); i++) {
                            ProductModel productModel = homepageItemModel.products.get(i);
                            if (productModel.isSelected) {
                                homepageItemModel.isSelected = true;
                                break;
                            }
                        }
                        // The selected and unselected card looks differ in background, start icon
                        // and text colour. The three are switched together, matching the code in
                        // the product tap handler.
                        cardButton.setBackgroundResource(homepageItemModel.isSelected ? R.drawable.home_card_selected_shape : R.drawable.home_card_unselected_shape);
                        Drawable drawableStart;
                        if (homepageItemModel.isSelected) {
                            drawableStart = ContextCompat.getDrawable(getContext(), R.mipmap.home_btn_ic_add_selected);
                        } else {
                            drawableStart = ContextCompat.getDrawable(getContext(), R.mipmap.home_btn_ic_add_normal);
                        }
                        drawableStart.setBounds(0, 0, drawableStart
                                .getMinimumWidth(), drawableStart.getMinimumHeight());
                        cardButton.setCompoundDrawables(drawableStart, null, null, null);
                        cardButton.setTextColor(homepageItemModel.isSelected ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTabbarUnselected));
                        // Like the listener set after a product tap, this one passes the card id
                        // under SUBJECT_TYPE_ID_KEY.
                        cardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View btnView) {
                                // With at most one product selected per card, the loop opens
                                // details for that product. The break ensures at most one activity
                                // is started.
                                if (homepageItemModel.isSelected) {
                                    for (int i = 0; i < homepageItemModel.products.size(); i++) {
                                        ProductModel productItem = homepageItemModel.products.get(i);
                                        if (productItem.isSelected) {
                                            Intent detailIntent = new Intent(getActivity(), ProductDetailActivity.class);
                                            detailIntent.putExtra("PRODUCT_ITEM_KEY", productItem);
                                            detailIntent.putExtra("SUBJECT_TYPE_ID_KEY", String.valueOf(homepageItemModel.id));
                                            startActivity(detailIntent);
                                            break;
                                        }
                                    }
                                } else {
                                    Toast.makeText(getContext(), R.string.begin_card_hint, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            };
            // Attached only once, when the adapter is first created. Every later load reaches it
            // through notifyDataListChanged below.
            recyclerView.setAdapter(adapter);
        }
        // Runs on every load, including the first, and hands the adapter the list that was just
        // assigned.
        adapter.notifyDataListChanged(list);
    }
}
