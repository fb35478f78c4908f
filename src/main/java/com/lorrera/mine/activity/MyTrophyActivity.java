/*
 * Shows two tabs, "可购买" (available to buy) and "历史已购" (purchase history), over a ViewPager. Each
 * page is a MyTrophyListFragment built with newInstance(i + 1), so tab 0 passes 1 and tab 1 passes
 * 2. mTitleList and mFragmentList are parallel lists indexed by tab position, and the pager
 * adapter reads both. Two listeners keep the tabs and pager in step: selecting a page selects its
 * tab, and selecting a tab restyles the tab views and moves the pager. Each tab uses a custom view
 * from getTabView, and updateTabView restyles it when the selection changes.
 */
package com.lorrera.mine.activity;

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
import com.lorrera.mine.fragment.MyTrophyListFragment;
import com.lorrera.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的战利品
 */
public class MyTrophyActivity extends BaseActivity
{
    @BindView( R.id.tab_layout )
    TabLayout tabLayout;

    @BindView( R.id.vp )
    ViewPager mViewPager;

    /**
     * Index i in mFragmentList is the page for title i in mTitleList; both must keep the same size
     * and order.
     */
    private List<BaseFragment> mFragmentList;
    private List<String> mTitleList;
    private TrophyFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_my_trophy );
        // Bound before initView, which uses tabLayout and mViewPager.
        ButterKnife.bind( this );
        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView()
    {
        setTitle( "我的战利品" );
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mTitleList.add( "可购买" );
        mTitleList.add( "历史已购" );

        if ( !CollectionUtil.isEmpty( mTitleList ) )
        {
            for ( int i = 0; i < mTitleList.size(); i++ )
            {
                // The tab is added before its custom view is set. TabLayout selects the first tab
                // added to an empty layout, and the selection listener is registered only after
                // the loop, so that first selection fires no callback. getTabView therefore styles
                // position 0 as selected by itself.
                TabLayout.Tab tab = tabLayout.newTab().setText( mTitleList.get( i ) );
                tabLayout.addTab( tab );
                tab.setCustomView( getTabView( i ) );
                // The argument is the position plus one, e.g. the second tab, i = 1, passes 2.
                MyTrophyListFragment fragment = MyTrophyListFragment.newInstance( i + 1 );
                mFragmentList.add( fragment );
            }
            // The pager is given the adapter only after both lists are full, because getCount
            // reads mFragmentList's size.
            fragmentAdapter = new TrophyFragmentAdapter( this, getSupportFragmentManager() );
            mViewPager.setAdapter( fragmentAdapter );
            mViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
                {

                }

                @Override
                public void onPageSelected( int position )
                {
                    // Selecting the tab fires onTabSelected, which calls setCurrentItem on the
                    // page already shown.
                    tabLayout.getTabAt( position ).select();
                }

                @Override
                public void onPageScrollStateChanged( int state )
                {

                }
            } );
            tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener()
            {

                @Override
                public void onTabSelected( TabLayout.Tab tab )
                {
                    // Restyles the newly selected tab, then moves the pager; the previous tab is
                    // restyled through onTabUnselected.
                    updateTabView( tab, true );
                    mViewPager.setCurrentItem( tab.getPosition() );
                }

                @Override
                public void onTabUnselected( TabLayout.Tab tab )
                {
                    updateTabView( tab, false );
                }

                @Override
                public void onTabReselected( TabLayout.Tab tab )
                {

                }
            } );
        }
    }

    private View getTabView( int position )
    {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from( this ).inflate( R.layout.tab_item_square, null );
        TextView tv = view.findViewById( R.id.tab_item_textview );
        ImageView iv = view.findViewById( R.id.iv_tab );
        tv.setText( mTitleList.get( position ) );
        // The selected look is 19sp bold black text with the indicator visible. The unselected
        // look is 16sp normal gray text with the indicator INVISIBLE, which keeps its layout space
        // so the tab width does not change.
        if ( position == 0 )
        {
            tv.setTextSize( TypedValue.COMPLEX_UNIT_SP, 19 );
            tv.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
            tv.setTextColor( ContextCompat.getColor( getApplicationContext(), R.color.colorBlack ) );
            iv.setVisibility( View.VISIBLE );
        }
        else
        {
            tv.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
            tv.setTypeface( Typeface.defaultFromStyle( Typeface.NORMAL ) );
            tv.setTextColor( ContextCompat.getColor( getApplicationContext(), R.color.colorPlateGray ) );
            iv.setVisibility( View.INVISIBLE );
        }

        return view;
    }

    /**
     * Must apply the same two styles as getTabView. getCustomView is non-null here because each
     * tab got a custom view in initView.
     */
    private void updateTabView( TabLayout.Tab tab, boolean isSelected )
    {
        if ( isSelected )
        {
            TextView tv = tab.getCustomView().findViewById( R.id.tab_item_textview );
            ImageView iv = tab.getCustomView().findViewById( R.id.iv_tab );
            tv.setTextSize( TypedValue.COMPLEX_UNIT_SP, 19 );
            tv.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
            tv.setTextColor( ContextCompat.getColor( getApplicationContext(), R.color.colorBlack ) );
            // The text is set again from the tab's own text, which came from mTitleList.
            tv.setText( tab.getText() );
            iv.setVisibility( View.VISIBLE );
        }
        else
        {
            TextView tv = tab.getCustomView().findViewById( R.id.tab_item_textview );
            ImageView iv = tab.getCustomView().findViewById( R.id.iv_tab );
            tv.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
            tv.setTypeface( Typeface.defaultFromStyle( Typeface.NORMAL ) );
            tv.setTextColor( ContextCompat.getColor( getApplicationContext(), R.color.colorPlateGray ) );
            tv.setText( tab.getText() );
            iv.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only for pages it has not yet added to the
     * FragmentManager; here it returns the fragments built up front in initView.
     */
    public class TrophyFragmentAdapter extends FragmentPagerAdapter
    {
        public TrophyFragmentAdapter( Context context, FragmentManager fm )
        {
            super( fm );
        }

        @Override
        public Fragment getItem( int position )
        {
            return mFragmentList.get( position );
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle( int position )
        {
            // Supplies page titles from the same list the tabs use, so tabs and pages are labelled
            // alike.
            return mTitleList.get( position );
        }
    }

}
