/*
 * Bottom-tab host with five MenuTabView tabs, each tagged with its list index; clicking a tab
 * marks only it as selected and shows the matching fragment in the main container. Fragments are
 * created on first selection, then kept and toggled between shown and hidden instead of recreated.
 * The check-in and message fragments are told to reload each time they are shown. Pressing back
 * twice within three seconds ends the process.
 */
package com.lorrera;

import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lorrera.base.BaseActivity;
import com.lorrera.checkin.fragment.CheckinFragment;
import com.lorrera.config.AppConfig;
import com.lorrera.home.fragment.HomeFragment;
import com.lorrera.message.fragment.MessageFragment;
import com.lorrera.mine.fragment.MineFragment;
import com.lorrera.square.fragment.SquareFragment;
import com.lorrera.view.MenuTabView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private List<View> tabViewList;
    /**
     * Stays -1 until the first tab click, which happens at the end of initView.
     */
    private int currentIndex = -1;

    private MenuTabView mTab1;
    private MenuTabView mTab2;
    private MenuTabView mTab3;
    private MenuTabView mTab4;
    private MenuTabView mTab5;

    /**
     * Each fragment field is null until its tab is first chosen; hideAllFragments relies on null
     * meaning "never added".
     */
    private Fragment homeFragment;
    private Fragment squareFragment;
    private Fragment checkinFragment;
    private Fragment messageFragment;
    private Fragment mineFragment;

    private long mLastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideStatusBar();
        initData();
        initView();
    }

    private void initData() {
        AppConfig.checkAndRequestPermission(this);
    }

    @Override
    public void initView() {
        mTab1 = findViewById(R.id.tab1);
        mTab2 = findViewById(R.id.tab2);
        mTab3 = findViewById(R.id.tab3);
        mTab4 = findViewById(R.id.tab4);
        mTab5 = findViewById(R.id.tab5);
        mTab1.setTab(MenuTabView.TabMenu.Home);
        mTab2.setTab(MenuTabView.TabMenu.Square);
        mTab3.setTab(MenuTabView.TabMenu.Checkin);
        mTab4.setTab(MenuTabView.TabMenu.Message);
        mTab5.setTab(MenuTabView.TabMenu.Mine);
        tabViewList = new ArrayList<>();
        tabViewList.add(mTab1);
        tabViewList.add(mTab2);
        tabViewList.add(mTab3);
        tabViewList.add(mTab4);
        tabViewList.add(mTab5);
        for (int i = 0; i < tabViewList.size(); i++) {
            View view = tabViewList.get(i);
            // The index stored as the tag is what onClick maps to a fragment, so the order of the
            // adds above fixes which tab opens which screen.
            view.setTag(i);
            view.setOnClickListener(this);
        }
        // Goes through onClick so the first tab gets the same selection and fragment handling as a
        // real tap.
        tabViewList.get(0).performClick();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored, leaving selection and fragments unchanged.
        if (tag == null || !(tag instanceof Integer)) return;
        currentIndex = (int) tag;
        for (int i = 0; i < tabViewList.size(); i++) {
            View view = tabViewList.get(i);
            if (view instanceof MenuTabView) {
                if (currentIndex == i) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }

            }
        }
        showFragment(currentIndex);
    }

    /**
     * 其他的全隐藏
     *
     * @param fragment
     */
    private void hideAllFragments(Fragment fragment) {
        if (homeFragment != null && fragment != homeFragment) {
            hideFragment(homeFragment);
        }
        if (squareFragment != null && fragment != squareFragment) {
            hideFragment(squareFragment);
        }

        if (checkinFragment != null && fragment != checkinFragment) {
            hideFragment(checkinFragment);
        }

        if (messageFragment != null && fragment != messageFragment) {
            hideFragment(messageFragment);
        }

        if (mineFragment != null && fragment != mineFragment) {
            hideFragment(mineFragment);
        }
    }

    /**
     * First visit to an index adds a new fragment; later visits show the kept one. Either way the
     * other fragments are then hidden. Indices other than 0 to 4 do nothing.
     */
    private void showFragment(int index) {
        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                addFragment(R.id.main_fragment, homeFragment);
            } else {
                showFragment(homeFragment);
            }
            hideAllFragments(homeFragment);
        }else if(index==1){
            if (squareFragment == null) {
                squareFragment = SquareFragment.newInstance();
                addFragment(R.id.main_fragment, squareFragment);
            } else {
                showFragment(squareFragment);
            }
            hideAllFragments(squareFragment);
        }

        else if (index == 2) {
            if (checkinFragment == null) {
                checkinFragment = CheckinFragment.newInstance();
                addFragment(R.id.main_fragment, checkinFragment);
            } else {
                showFragment(checkinFragment);
            }
            // Runs on every visit to this tab, not just the first, so its data is refreshed each
            // time it is selected.
            hideAllFragments(checkinFragment);
            ((CheckinFragment) checkinFragment).startRefreshData();
        }
        else if(index==3){
            if (messageFragment == null) {
                messageFragment = MessageFragment.newInstance();
                addFragment(R.id.main_fragment, messageFragment);
            } else {
                showFragment(messageFragment);
            }
            // Message types are reloaded each time the tab is shown.
            hideAllFragments(messageFragment);
            ((MessageFragment) messageFragment).loadMessageTypes();
        }
        else if (index == 4) {
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance();
                addFragment(R.id.main_fragment, mineFragment);
            } else {
                showFragment(mineFragment);
            }
            hideAllFragments(mineFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press 3000 ms or more after the last recorded one only shows the hint and records the
        // time; a quicker second press exits. E.g. presses at 10000 and 11500 ms differ by 1500,
        // so the second exits; a press at 14000 after one at 10000 differs by 4000 and only shows
        // the hint.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - mLastBackTime >= 3 * 1000) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();
                mLastBackTime = secondTime;
            } else {
                Process.killProcess(Process.myPid());
                finish();
            }
            // Back is consumed here without calling the base handler, so it never closes the
            // activity by itself.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
