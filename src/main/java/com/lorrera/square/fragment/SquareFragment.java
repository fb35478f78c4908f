/*
 * Hosts three tabs over a ViewPager of SquareListFragment pages, one page per tab index. Tabs and
 * pager drive each other: a swipe selects the tab, and a tab selection restyles it and moves the
 * pager. initView builds the titles, tabs, pages and listeners. Each onResume calls
 * startRefreshData, which iterates the page list that initView created and reloads every page
 * whose view exists. Selecting the third tab without a login opens the login screen.
 */
package com.lorrera.square.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrera.R;
import com.lorrera.base.BaseFragment;
import com.lorrera.context.UserService;
import com.lorrera.search.SearchActivity;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.ib_search)
    ImageButton searchIB;

    /**
     * Tab titles. Index i is the tab, the pager page and the argument given to
     * SquareListFragment.newInstance(i).
     */
    private List<String> mTitleList;
    private List<BaseFragment> mFragmentList;
    private SquareFragmentAdapter mPagerAdapter;

    public static SquareFragment newInstance() {
        SquareFragment fragment = new SquareFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the pages on every resume, including a return from the login or search screen.
        startRefreshData();
    }

    /** Reloads each page whose view has been made, so "我的" shows the user's goals after login. */
    @Override
    public void startRefreshData() {
        for (BaseFragment page : mFragmentList) {
            if (page.mRootView != null) {
                page.startRefreshData();
            }
        }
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        mTitleList.add("推荐");
        mTitleList.add("最新");
        mTitleList.add("我的");

        if (!CollectionUtil.isEmpty(mTitleList)) {
            for (int i = 0; i < mTitleList.size(); i++) {
                // TabLayout selects the first tab added, and the selection listener is only
                // registered later, so getTabView styles position 0 as selected itself.
                TabLayout.Tab tab = tabLayout.newTab().setText(mTitleList.get(i));
                tabLayout.addTab(tab);
                tab.setCustomView(getTabView(i));
                mFragmentList.add(SquareListFragment.newInstance(i));
            }

            // Pages are attached to this fragment's child FragmentManager, and the page count
            // follows mFragmentList.
            mPagerAdapter = new SquareFragmentAdapter(getActivity(), getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe selects the matching tab, and that runs onTabSelected, which
                    // restyles it and sets the pager to the page it already shows.
                    tabLayout.getTabAt(position).select();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // tab 2 is the user's own square
                    if (2 == tab.getPosition() && !UserService.getInstance().isLogin()) {
                        showToast("您要先登录才能查看您的广场哦~");
                        goActivity(LoginActivity.class);
                    }

                    updateTabView(tab, true);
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

        searchIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is started from the host activity.
                Intent intent = new Intent(SquareFragment.this.getActivity(),  SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflated without a parent for use as a tab's custom view. Position 0 gets the selected look
     * (24sp, bold, white, icon shown), and every other position gets the unselected look.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_square,null);
        TextView textView = v.findViewById(R.id.tab_item_textview);
        ImageView imageView = v.findViewById(R.id.iv_tab);
        textView.setText(mTitleList.get(position));

        if (position == 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorWhite));

            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorWhiteAlpha50));

            imageView.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    /**
     * Uses the same two styles as getTabView: selected tabs get 24sp bold white text with the icon
     * visible, and unselected tabs get 18sp normal text in colorWhiteAlpha50 with the icon
     * invisible. Both branches also copy the tab's text into the custom view.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorWhite));
            textView.setText(tab.getText());

            imageView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorWhiteAlpha50));
            textView.setText(tab.getText());

            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pager adapter over this fragment's lists: getItem returns the instance already built for
     * that position, and the count and titles come from the same lists.
     */
    public class SquareFragmentAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public SquareFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.mContext = context;
        }
        @Override
        public Fragment getItem(int position) {
            return SquareFragment.this.mFragmentList.get(position);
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
