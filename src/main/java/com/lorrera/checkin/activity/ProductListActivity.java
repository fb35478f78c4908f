/*
 * Shows product categories as tabs over a ViewPager with one ProductListFragment per category.
 * onCreate binds the views and calls loadProductCategory, which fetches the category list with a
 * GET, keeps it and gives each category tab icons by position. onFinished, which follows success,
 * error or cancel alike, stops the loading view and builds tabs and pages from whatever list is
 * held. The category list and the fragment list are shared with the inner pager adapter and read
 * by index, so tab i, page i and category i must stay aligned. Listeners on the ViewPager and
 * TabLayout keep the shown page and the selected tab in step.
 */
package com.lorrera.checkin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseFragment;
import com.lorrera.checkin.fragment.ProductListFragment;
import com.lorrera.model.BaseModel;
import com.lorrera.model.ProductCategoryItemModel;
import com.lorrera.model.ProductCategoryModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    private ProductListAdapter mPagerAdapter;
    /**
     * Stays null until a reply with at least one category arrives; index i gives the name, id and
     * icons for tab i and page i.
     */
    private List<ProductCategoryItemModel> productCategoryItemModelList;
    /**
     * One fragment per category, in the same order as the category list.
     */
    private List<BaseFragment> mFragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);
        hideStatusBar();
        showBackBtn();
        setTitle("选择商品");
        initView();
    }

    @Override
    public void initView() {
        loadProductCategory();
    }

    private void loadProductCategory() {
        if(CollectionUtil.isEmpty(productCategoryItemModelList)){
            startLoading();
        }
        RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.shop-service.example/api/productType/list");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body leaves the held categories unchanged.
                if(result!=null){
                    BaseModel<ProductCategoryModel> baseModel = GsonUtils.fromJson(result, new TypeToken<BaseModel<ProductCategoryModel>>() {
                    }.getType());
                    // Only a non-empty list replaces the held one, so an empty reply keeps any
                    // earlier categories.
                    if(baseModel.data.rows.size()>0){
                        productCategoryItemModelList = baseModel.data.rows;
                        fillTabImage();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors with no usable message show no toast, unlike cancels, which always show
                // one.
                if(TextUtil.isTextValid(ex.getMessage())){
                    showToast(ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onFinished() {
                // Tabs are built here rather than in onSuccess, so they come from whatever list is
                // held after any outcome; with no categories initTabLayout does nothing.
                stopLoading();
                initTabLayout();
            }
        });
    }

    private void fillTabImage() {
        int[] selectedImageResIds = new int[]{R.mipmap.shop_tab_ic_recommend_selected,
                R.mipmap.shop_tab_ic_life_selected,
                R.mipmap.shop_tab_ic_home_selected,
                R.mipmap.shop_tab_ic_electric_selected,
                R.mipmap.shop_tab_ic_beauty_selected,
                R.mipmap.shop_tab_ic_bag_selected,
                R.mipmap.shop_tab_ic_other_selected};
        int[] normalImageResIds = new int[]{R.mipmap.shop_tab_ic_recommend_normal,
                R.mipmap.shop_tab_ic_life_normal,
                R.mipmap.shop_tab_ic_home_normal,
                R.mipmap.shop_tab_ic_electric_normal,
                R.mipmap.shop_tab_ic_beauty_normal,
                R.mipmap.shop_tab_ic_bag_normal,
                R.mipmap.shop_tab_ic_other_normal,};
        // Icons go by position, not by category: with 9 categories, indices 0 to 6 get the seven
        // icon pairs and 7 and 8 keep whatever ids they already held.
        for (int i = 0; i < productCategoryItemModelList.size(); i++) {
            ProductCategoryItemModel productCategoryItemModel = productCategoryItemModelList.get(i);
            // Both arrays hold seven ids, so this one bound covers both lookups.
            if(i<selectedImageResIds.length){
                productCategoryItemModel.selectedImageResId = selectedImageResIds[i];
                productCategoryItemModel.normalImageResId = normalImageResIds[i];
            }
        }
    }

    private void initTabLayout() {
        if(!CollectionUtil.isEmpty(productCategoryItemModelList)){
            mFragmentList = new ArrayList<>();
            TabLayout.Tab tab = null;
            for (int i = 0; i < productCategoryItemModelList.size(); i++) {
                // TabLayout selects the first tab added, before the selection listener below
                // exists, so that first selection is never reported to updateTabView.
                tab = tabLayout.newTab().setText(productCategoryItemModelList.get(i).name);
                tabLayout.addTab(tab);
                // The custom view replaces the default tab look; updateTabView later finds its
                // text and icon through getCustomView.
                tab.setCustomView(getTabView(i));
                // The category id is handed to the fragment as a string, one fragment per tab.
                mFragmentList.add(ProductListFragment.newInstance(String.valueOf(productCategoryItemModelList.get(i).id)));
            }

            // Made after mFragmentList is filled, since getCount and getItem read it directly.
            mPagerAdapter = new ProductListAdapter(this, getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe selects the matching tab, which makes onTabSelected restyle it and
                    // call setCurrentItem for the page already shown.
                    tabLayout.getTabAt(position).select();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateTabView(tab, true);
                    // Restyle first, then move the pager, so a tap on a tab shows its page.
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateTabView(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }


    }

    private View getTabView(int position) {
        // Inflated with no parent, so the tab supplies the layout params when the view is set as
        // its custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_product_list, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        ImageView imageView =  view.findViewById(R.id.iv_tab);
        textView.setText(productCategoryItemModelList.get(position).name);
        // Position 0 is drawn selected here because that first automatic selection never reaches
        // updateTabView.
        if (position == 0) {
            //设置第一个Tab被选中
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGoalPrice));
            imageView.setImageResource(productCategoryItemModelList.get(position).selectedImageResId);
        } else {
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorListItemContent));
            imageView.setImageResource(productCategoryItemModelList.get(position).normalImageResId);
        }
        return view;
    }

    /**
     * Used by both selection callbacks so the tab being selected and the one being left switch
     * colour and icon together.
     */
    private void updateTabView(TabLayout.Tab tab, boolean selected) {
        if (selected) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGoalPrice));
            // The icon id comes from the category at the tab's position, as set in fillTabImage.
            imageView.setImageResource(productCategoryItemModelList.get(tab.getPosition()).selectedImageResId);

        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorListItemContent));
            imageView.setImageResource(productCategoryItemModelList.get(tab.getPosition()).normalImageResId);
        }
    }

    /**
     * Reads the activity's fragment and category lists live, so they must not change size while
     * the pager is shown.
     */
    public class ProductListAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public ProductListAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position only when its FragmentManager holds no
            // fragment for it, and then reuses that fragment.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles repeat the category names; the tabs show their own text through the
            // custom view.
            return productCategoryItemModelList.get(position).name;
        }
    }
}
