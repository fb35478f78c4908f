/*
 * Shows a two-page account-flow screen: a TabLayout with custom tab views above a ViewPager whose
 * pages are an income list and a withdrawal list. initView fills mTitleList and mFragmentList in
 * step by index, and the inner adapter reads both lists. Two listeners keep the pager and the tabs
 * in sync: swiping a page selects its tab, and selecting a tab restyles it and moves the pager.
 * The selected tab is drawn at 19sp, bold and black with its indicator image visible; the other
 * tab is drawn at 16sp, normal weight and gray with the image hidden.
 */
package com.lorrera.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseFragment;
import com.lorrera.mine.fragment.IncomeListFragment;
import com.lorrera.mine.fragment.WithdrawListFragment;
import com.lorrera.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AccoutFlowDetailActivity extends BaseActivity {

    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * 存放标题的list
     */
    private List<String> mTitleList;
    /**
     * 存放fragment的list
     */
    private List<BaseFragment> mFragmentList;
    /**
     * viewpage 适配器
     */
    private AccountFlowDetailFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_flow_detail);
        // Binding has to happen before initView, which dereferences the bound tabLayout and
        // mViewPager; if it ran later, those fields would still be null.
        ButterKnife.bind(this);
        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView() {
        setTitle("明细");
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        //添加标题
        mTitleList.add("收支明细");
        mTitleList.add("提现明细");

        // The list was just filled with two titles, so this check passes here.
        if (!CollectionUtil.isEmpty(mTitleList)) {
            for (int i = 0; i < mTitleList.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab().setText(mTitleList.get(i));
                tabLayout.addTab(tab);
                // The first addTab on an empty TabLayout selects that tab before the selection
                // listener below exists, so tab 0's selected look has to come from getTabView
                // rather than from updateTabView.
                tab.setCustomView(getTabView(i));
                //添加fragment
                if (i == 0) {
                    mFragmentList.add(IncomeListFragment.newInstance());
                } else if (1 == i) {
                    mFragmentList.add(WithdrawListFragment.newInstance());
                }
            }
            fragmentAdapter = new AccountFlowDetailFragmentAdapter(this, getSupportFragmentManager());
            //创建fragment适配器
            mViewPager.setAdapter(fragmentAdapter);

            //tabLayout中的滑动监听ViewPager
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting the tab fires onTabSelected below, and its setCurrentItem targets
                    // the page already shown, so the two listeners do not call each other in a
                    // loop.
                    tabLayout.getTabAt(position).select();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //ViewPager关联tabLayout选择监听
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Restyles the newly selected tab first, then moves the pager to the same
                    // index so the page matches the tab.
                    updateTabView(tab, true);
                    mViewPager.setCurrentItem(tab.getPosition());    //将fragment替换成当前选中的

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Puts the previous tab back to the 16sp gray style, so only the current tab
                    // looks selected.
                    updateTabView(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }

    }

    /**
     * 自定义TabView
     */

    private View getTabView(int pos) {
        // The view is inflated without a parent because TabLayout attaches it itself through
        // setCustomView.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(this).inflate(R.layout.tab_item_square, null);
        TextView tv = v.findViewById(R.id.tab_item_textview);
        ImageView iv = v.findViewById(R.id.iv_tab);
        tv.setText(mTitleList.get(pos));
        if (pos == 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            iv.setVisibility(View.VISIBLE);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
            iv.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * getCustomView is non-null here only because initView gave every tab a view from getTabView.
     * Both branches also rewrite the label from tab.getText(), so the custom text stays equal to
     * the tab's own title.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        if (isSelect) {
            TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView iv = tab.getCustomView().findViewById(R.id.iv_tab);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            tv.setText(tab.getText());
            iv.setVisibility(View.VISIBLE);
        } else {
            TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView iv = tab.getCustomView().findViewById(R.id.iv_tab);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
            tv.setText(tab.getText());
            iv.setVisibility(View.INVISIBLE);
        }
    }


    //FragmentPagerAdapter
    public class AccountFlowDetailFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Serves the prebuilt fragments from mFragmentList and the titles from mTitleList by
         * position. getCount is the fragment list size, which is 2 here.
         */
        public AccountFlowDetailFragmentAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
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
}
