/*
 * Shows one product, passed in through the launching intent, as a header above a two-tab pager.
 * onCreate reads the product and a subject type id from the intent and binds the views; initView
 * then fills the header, wires the back and detail buttons, builds the tabs and their fragments,
 * and sends a network request for the product detail. The tab strip and the pager keep each other
 * in step through two listeners, and each tab's custom view is restyled when its selection
 * changes. A broadcast receiver is registered in onCreate and unregistered in onDestroy, and it
 * finishes the activity when the back-to-homepage action arrives.
 */
package com.lorrera.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseFragment;
import com.lorrera.home.fragment.GoalTaskFragment;
import com.lorrera.home.fragment.ProcessingTaskFragment;
import com.lorrera.model.BaseModel;
import com.lorrera.model.ProductDetailModel;
import com.lorrera.model.ProductModel;
import com.lorrera.router.HaosjRouter;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductDetailActivity extends BaseActivity {
    @BindView(R.id.iv_product_bg)
    ImageView productBgImageView;
    @BindView(R.id.tv_remain_count)
    TextView remainCountTV;
    @BindView(R.id.tv_product_name)
    TextView productNameTV;
    @BindView(R.id.tv_goal_price)
    TextView goalPriceTV;
    @BindView(R.id.tv_jd_price)
    TextView jdPriceTV;
    @BindView(R.id.button_product_detail)
    Button productDetailButton;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.ib_back)
    ImageButton backImageButton;

    /**
     * The two lists run in parallel: index i gives both a tab title and its page fragment, and
     * FragmentAdapter reads both lists by the same position, so they must stay the same length.
     */
    private List<String> mTitleList;
    private List<BaseFragment> mFragmentList;
    private FragmentAdapter mPagerAdapter;

    /**
     * This is null when the intent carries no product extra; the header, the detail button, the
     * processing fragment's id and the request params all check for that.
     */
    private ProductModel productModel;
    /**
     * Stays null if the extra is absent and is handed on unchanged to GoalTaskFragment.
     */
    private String subjectTypeId=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView runs, because initView and everything it calls read
        // these two fields.
        productModel=(ProductModel)getIntent().getSerializableExtra("PRODUCT_ITEM_KEY");
        subjectTypeId=getIntent().getStringExtra("SUBJECT_TYPE_ID_KEY");
        setContentView(R.layout.activity_productdetail);
        hideStatusBar();
        // Binding must come before initView, which dereferences every bound view.
        ButterKnife.bind(this);
        initView();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BACK_TO_HOMEPAGE_KEY");
        // This registration is paired with the unregister in onDestroy; without that pair the
        // receiver would stay registered after the activity is gone.
        registerReceiver(mBackToHomepageReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(mBackToHomepageReceiver);
    }

    @Override
    public void initView() {
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshProductInfo();
        productDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productModel!=null) {
                    // Opens the product detail through the router by product id, using the
                    // application context rather than the activity.
                    HaosjRouter.viewProductDetail(getApplicationContext(),productModel.id);
                }
            }
        });

        //添加子fragment
        initTabLayout();

        //网络请求，读取商品信息
        loadProductDetail();
    }

    private void refreshProductInfo(){
        //刷新数据
        if(productModel!=null){
            GlideUtil.loadHeadImage(this,productBgImageView,productModel.imgurl);
            // The count is appended after the label; for example, a joincount of 5 shows as
            // "剩余：5".
            remainCountTV.setText("剩余："+String.valueOf(productModel.joincount));
            productNameTV.setText(productModel.name);
            // The price value is concatenated raw after the currency sign; for example, a price of
            // 99 gives "目标价 ￥99".
            goalPriceTV.setText("目标价 ￥"+productModel.price);
            jdPriceTV.setText("某东价 ￥"+productModel.oldprice);
        }
    }

    private void initTabLayout() {
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        //添加tab文字
        mTitleList.add("目标任务");
        mTitleList.add("进行中");

        // Two titles were just added, so this branch always runs here; the guard only matters if
        // the title list is ever built differently.
        if (!CollectionUtil.isEmpty(mTitleList)) {
            for (int i = 0; i < mTitleList.size(); i++) {
                //添加tab
                TabLayout.Tab tab = tabLayout.newTab().setText(mTitleList.get(i));
                tabLayout.addTab(tab);
                // addTab selects the first tab added to an empty TabLayout, which is why
                // getTabView styles position 0 as selected from the start.
                tab.setCustomView(getTabView(i));
            }

            // Fragment order must match title order: page 0 is the goal tasks and page 1 is the
            // processing tasks, the latter getting the product id or 0 when there is no product.
            mFragmentList.add(GoalTaskFragment.newInstance(productModel,subjectTypeId));
            mFragmentList.add(ProcessingTaskFragment.newInstance(productModel!=null?productModel.id:0));

            // The adapter reads mFragmentList and mTitleList from the activity, so it is built
            // only after both lists are filled.
            mPagerAdapter = new FragmentAdapter(this,getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // There are as many tabs as pages, so getTabAt returns a tab for every
                    // position the pager can report.
                    tabLayout.getTabAt(position).select();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // This listener is added after the tabs exist, so the automatic selection of the first
            // tab does not reach it; getTabView supplies that tab's first style instead.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateTabView(tab,true);
                    // Moving the pager calls onPageSelected, which selects this tab again;
                    // TabLayout treats that as a reselect, which is a no-op here, so the two
                    // listeners do not loop.
                    mViewPager.setCurrentItem(tab.getPosition());

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateTabView(tab,false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * Returns the prebuilt fragments from mFragmentList rather than creating them in getItem, so
     * the page count follows that list's size.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public FragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    /**
     * 更新tab布局
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
        // Selected tabs show 19sp bold text in the indicator color with the icon visible;
        // unselected tabs show 16sp normal gray text with the icon INVISIBLE, which keeps its
        // space so the tab width does not change.
        if(isSelected) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView iconImage = tab.getCustomView().findViewById(R.id.iv_tab);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorTabIndicator));
            // Copies the tab's own text back into the custom view so the label shown always
            // matches the text set when the tab was created.
            textView.setText(tab.getText());
            iconImage.setVisibility(View.VISIBLE);
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView iconImage = tab.getCustomView().findViewById(R.id.iv_tab);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
            textView.setText(tab.getText());
            iconImage.setVisibility(View.INVISIBLE);
        }
    }

    private View getTabView(int position) {
        // Inflated with no parent; the tab takes ownership of the view once setCustomView receives
        // it.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_task_item,null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        ImageView iconImage = view.findViewById(R.id.iv_tab);
        textView.setText(mTitleList.get(position));
        // Position 0 starts in the selected style because it is the tab TabLayout selects first;
        // these sizes and colors must match updateTabView.
        if(position==0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorTabIndicator));
            iconImage.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
            iconImage.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /*
    加载商品详情
     */
    private void loadProductDetail(){
        String url = "https://api.sample-shop.example/api/product/get";
        Map<String, Object> params = new HashMap<String, Object>();
        if(productModel!=null) {
            // The id is added only when a product exists; with no product the request is sent
            // without an id.
            params.put("id", productModel.id);
        }
        // SignUtil builds the RequestParams that x.http() sends from the url and the parameter
        // map.
        RequestParams requestParams = SignUtil.getRealParams(url,params);
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if(response!=null) {
                    // The anonymous TypeToken subclass captures the full
                    // BaseModel<ProductDetailModel> type, which a plain class literal would lose
                    // to erasure.
                    BaseModel<ProductDetailModel> baseModel = GsonUtils.fromJson(response, new TypeToken<BaseModel<ProductDetailModel>>() {
                    }.getType());
                    ProductDetailModel productDetailModel=baseModel.data;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 监听返回到首页的广播
     */
    final BroadcastReceiver mBackToHomepageReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals also handles a null action, so an intent without one simply does
            // nothing.
            if(TextUtils.equals("BACK_TO_HOMEPAGE_KEY", intent.getAction())) {
                finish();
            }
        }
    };
}
