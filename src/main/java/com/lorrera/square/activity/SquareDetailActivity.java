/*
 * Shows one square item passed in the launching Intent: header views are filled from the item,
 * then a four-page pager (sign-in history, support, oppose, comments) is built with tabs that use
 * custom views holding a count, a title and an indicator image. Tab selection and page changes
 * drive each other through two listeners, and both restyle the custom views via updateTabView. Two
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, overwrite the counts
 * on tab 0 and tab 3 when a broadcast with the matching action arrives. Index i in the title list,
 * the fragment list and the tab strip must always name the same page.
 */
package com.lorrera.square.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseFragment;
import com.lorrera.model.SquareDataItemModel;
import com.lorrera.square.fragment.CommentListFragment;
import com.lorrera.square.fragment.SigninHistoryListFragment;
import com.lorrera.square.fragment.SupportOrOpposeListFragment;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareDetailActivity extends BaseActivity {

    @BindView(R.id.iv_icon)
    ImageView iconIV;

    @BindView(R.id.iv_head)
    ImageView headIV;

    @BindView(R.id.tv_name)
    TextView nameTV;

    @BindView(R.id.tv_price)
    TextView priceTV;

    @BindView(R.id.tv_detail)
    TextView detailTV;

    @BindView(R.id.tv_title)
    TextView titleTV;

    @BindView(R.id.tv_content)
    TextView contentTV;

    @BindView(R.id.vp)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * The adapter reads pages from mFragmentList and titles from mTitleList at the same position,
     * so both lists must keep the same order as the tabs.
     */
    private SquareDetailFragmentAdapter mPagerAdapter;
    private List<SquareDetailTabItemModel> mTitleList;
    private List<BaseFragment> mFragmentList;

    /**
     * Read from the Intent extra in onCreate; it is null when the extra is absent, and
     * setupProductInfo then leaves the header empty.
     */
    private SquareDataItemModel squareDataItemModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_square_detail);

        squareDataItemModel = (SquareDataItemModel) getIntent().getSerializableExtra("SQUARE_DATA_ITEM_KEY");

        hideStatusBar();
        showBackBtn();
        setRightImageBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, R.mipmap.com_nav_ic_share_normal);

        // Binding has to come after setContentView, because the views are looked up in the layout,
        // and before initView, which writes to the bound views and tabLayout.
        ButterKnife.bind(this);
        initView();
        // The receivers are registered only after initView has built the tabs, because each
        // receiver reads a tab's custom view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOADED_SIGNIN_HISTORY_KEY");
        registerReceiver(mSigninCountReceiver, filter);

        IntentFilter commentCountFilter = new IntentFilter();
        commentCountFilter.addAction("LOADED_COMMENT_LIST_KEY");
        registerReceiver(mCommentCountReceiver, commentCountFilter);
    }

    /**
     * Replaces the count on tab 0 (sign-in history) with the SIGNIN_HISTORY_COUNT_KEY extra, or 0
     * when the extra is missing; for example, an extra of 12 shows "12".
     */
    final BroadcastReceiver mSigninCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.equals("LOADED_SIGNIN_HISTORY_KEY", action)){
                int signCount = intent.getIntExtra("SIGNIN_HISTORY_COUNT_KEY", 0);
                TextView textView = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_number);
                textView.setText(String.valueOf(signCount));
            }
        }
    };

    /**
     * Replaces the count on tab 3 (comments) with COMMENT_LIST_COUNT_KEY, or 0 when missing,
     * overwriting the commentcount value set in initTabLayout.
     */
    final BroadcastReceiver mCommentCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.equals("LOADED_COMMENT_LIST_KEY", action)){
                int count = intent.getIntExtra("COMMENT_LIST_COUNT_KEY", 0);
                TextView textView = tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_number);
                textView.setText(String.valueOf(count));
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering both receivers here balances the two registerReceiver calls in onCreate.
        unregisterReceiver(mSigninCountReceiver);
        unregisterReceiver(mCommentCountReceiver);
    }

    @Override
    public void initView() {
        setTitle("内容详情");
        setupProductInfo();
        initTabLayout();
    }

    /**
     * The price line is goal_price, a space, then money_flag joined directly to currentamount with
     * no separator.
     */
    private void setupProductInfo() {
        if(squareDataItemModel == null) return;

        GlideUtil.loadHeadImage(getApplicationContext(), iconIV, squareDataItemModel.planimgurl);
        GlideUtil.loadHeadImage(getApplicationContext(), headIV, squareDataItemModel.headimgurl);
        nameTV.setText(squareDataItemModel.nickname);
        priceTV.setText(getResources().getString(R.string.goal_price) + " "
                + getResources().getString(R.string.money_flag) + squareDataItemModel.currentamount);
        detailTV.setText(squareDataItemModel.productname);
        titleTV.setText(squareDataItemModel.title);
        contentTV.setText(squareDataItemModel.declaration);
    }

    private void initTabLayout() {
        mTitleList = new ArrayList<>();
        String[] titles = new String[]{"签到历史", "支持", "踩", "评论"};
        for(int i=0;i<titles.length;i++){
            SquareDetailTabItemModel tabItemModel = new SquareDetailTabItemModel();
            tabItemModel.title = titles[i];
            // Sign-in history starts at "0" and is only filled in by mSigninCountReceiver; the
            // other three tabs take their counts from the item model.
            if(0 == i){
                tabItemModel.number = "0";
            }else if(1 == i){
                tabItemModel.number = String.valueOf(squareDataItemModel.likecount);
            }else if(2 == i){
                tabItemModel.number = String.valueOf(squareDataItemModel.unlikecount);
            }else if(3 == i){
                tabItemModel.number = String.valueOf(squareDataItemModel.commentcount);
            }
            mTitleList.add(tabItemModel);
        }
        if(CollectionUtil.isEmpty(mTitleList)) return;
        for(int i=0;i<mTitleList.size();i++){
            // The tab is added before its custom view is set. TabLayout selects the first tab
            // added to an empty strip, but the selection listener is attached later and is not
            // called for it, so getTabView styles position 0 as selected itself.
            TabLayout.Tab tab = tabLayout.newTab().setText(mTitleList.get(i).title);
            tabLayout.addTab(tab);
            tab.setCustomView(getTabView(i));
        }

        // Fragment order must match the titles: sign-in history, support ("1"), oppose ("2"), then
        // comments, each keyed by the item id as a string.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(SigninHistoryListFragment.newInstance(String.valueOf(squareDataItemModel.id), squareDataItemModel.status));
        mFragmentList.add(SupportOrOpposeListFragment.newInstance("1", String.valueOf(squareDataItemModel.id)));
        mFragmentList.add(SupportOrOpposeListFragment.newInstance("2", String.valueOf(squareDataItemModel.id)));
        mFragmentList.add(CommentListFragment.newInstance(String.valueOf(squareDataItemModel.id)));
        mPagerAdapter = new SquareDetailFragmentAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the tab strip in step when the user swipes. Selecting a tab that is already
        // selected only fires onTabReselected, which does nothing, so the two listeners do not
        // loop.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restyles the newly selected and the previously selected tab, then moves the pager to the
        // selected tab's index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

    /**
     * Builds a tab's custom view from mTitleList at position. Position 0 starts with a black title
     * and a visible indicator; other positions get a gray title and an INVISIBLE indicator, which
     * still keeps its space in the layout.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_square_detail, null);
        TextView textView_number = view.findViewById(R.id.tv_number);
        TextView textView_title = view.findViewById(R.id.tv_title);
        ImageView imageView = view.findViewById(R.id.iv_tab);
        textView_number.setText(mTitleList.get(position).number);
        textView_title.setText(mTitleList.get(position).title);
        if (position == 0) {
            textView_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
            imageView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Applies the same two looks as getTabView. The tab must already have a custom view, which
     * initTabLayout sets for every tab it adds.
     */
    private void updateTabView(TabLayout.Tab tab, boolean selected){
        if (selected) {
            TextView textView_title = tab.getCustomView().findViewById(R.id.tv_title);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            textView_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            imageView.setVisibility(View.VISIBLE);
        } else {
            TextView textView_title = tab.getCustomView().findViewById(R.id.tv_title);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            textView_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * number is held as text so it can be written straight into tv_number.
     */
    public class SquareDetailTabItemModel {
        public String number;
        public String title;
    }

    /**
     * Serves pages straight from mFragmentList, so the page count is its size, four, and takes
     * each page title from mTitleList at the same position.
     */
    public class SquareDetailFragmentAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public SquareDetailFragmentAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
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
            return mTitleList.get(position).title;
        }
    }
}
