/*
 * Shows another user's profile header and two paged lists of that user's tasks. onCreate reads a
 * message item from the intent, and its sender data fills the header at once and picks the user
 * for both list fragments and the profile request. A tab strip and a view pager are kept in step
 * by two listeners, and each tab's custom view is restyled when selection changes. An asynchronous
 * GET then fetches the user's profile, and its completion callback fills the counts and may
 * replace the name and avatar.
 */
package com.lorrera.message.activity;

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

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseFragment;
import com.lorrera.message.fragment.OthersTaskListFragment;
import com.lorrera.model.MessageInfoItemModel;
import com.lorrera.model.MyInfoModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OthersTaskActivity extends BaseActivity {
  /**
   * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
   */
  @BindView(R.id.vp) ViewPager mViewPager;
  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.iv_head) CircleImageView headIV;
  @BindView(R.id.tv_name) TextView nameTV;
  @BindView(R.id.tv_save_value) TextView saveValueTV;
  @BindView(R.id.tv_num1) TextView numTV1;
  @BindView(R.id.tv_num2) TextView numTV2;
  @BindView(R.id.tv_num3) TextView numTV3;
  @BindView(R.id.tv_num4) TextView numTV4;

  private OthersTaskFragmentAdapter fragmentAdapter;
  /**
   * The title at index i labels the fragment at index i, and the adapter reads both lists.
   */
  private List<String> mTitleList;
  private List<BaseFragment> mFragmentList;

  private MessageInfoItemModel messageInfoItemModel;
  /**
   * Stays null until the profile request parses a response, and updateOthersInfoCount does nothing
   * while it is null.
   */
  private MyInfoModel myInfoModel;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_others_task);
    hideStatusBar();
    showBackBtn();

    // Must follow setContentView, because binding looks the views up in the content already set.
    // It must also precede initView, which uses them.
    ButterKnife.bind(this);

    // The extra may be absent, which gives null, so the header update and both user id lookups
    // check for that.
    messageInfoItemModel = (MessageInfoItemModel)getIntent().getSerializableExtra("OTHERS_MESSAGE_ITEM_KEY");

    initView();
  }

  @Override public void initView() {
    setTitle("TA的任务");

    updateOthersInfoView();

    initTabLayout();

    loadOthersInfo();
  }


  private void updateOthersInfoView() {
    if (messageInfoItemModel != null) {
      GlideUtil.loadHeadImage(this, headIV, messageInfoItemModel.fromuserimg, R.mipmap.my_pic_head_default);
      nameTV.setText(messageInfoItemModel.fromusernickname);
    }
  }

  private void updateOthersInfoCount() {
    if (myInfoModel != null) {
      // Counts come from two nested objects of the response, and String.valueOf makes sure a
      // numeric value is shown as text rather than taken as a resource id.
      numTV1.setText(String.valueOf(myInfoModel.sype.syncplancount));
      numTV2.setText(String.valueOf(myInfoModel.usepe.syncplansuccessrate));
      numTV3.setText(String.valueOf(myInfoModel.sype.supportcount));
      numTV4.setText(String.valueOf(myInfoModel.sype.opposecount));
      saveValueTV.setText(myInfoModel.jieshengAmount);

      // Server values replace the intent's name and avatar only when they hold valid text, so an
      // empty field keeps what updateOthersInfoView showed.
      if (TextUtil.isTextValid(myInfoModel.nickname)) {
        nameTV.setText(myInfoModel.nickname);
      }

      if (TextUtil.isTextValid(myInfoModel.headimgurl)) {
        GlideUtil.loadHeadImage(this, headIV, myInfoModel.headimgurl, R.mipmap.my_pic_head_default);
      }
    }
  }

  private void initTabLayout() {
    mTitleList = new ArrayList<>();
    mFragmentList = new ArrayList<>();
    mTitleList.add("进行中");
    mTitleList.add("历史任务");

    if (!CollectionUtil.isEmpty(mTitleList)) {
      // Without a message item, every fragment is created with an empty user id.
      String userId = messageInfoItemModel != null ? String.valueOf(messageInfoItemModel.fromuserid) : "";
      for (int i = 0; i < mTitleList.size(); i++) {
        TabLayout.Tab tab = tabLayout.newTab().setText(mTitleList.get(i));
        tabLayout.addTab(tab);
        // Every tab gets a custom view here, and updateTabView relies on this when it calls
        // getCustomView.
        tab.setCustomView(getTabView(i));
        // first tab lists ongoing tasks (status 2), second lists history (statuses 3 and 4)
        mFragmentList.add(OthersTaskListFragment.newInstance(userId, i == 0 ? "2" : "3,4"));
      }

      // The adapter is set after the loop so it sees the full fragment list.
      fragmentAdapter = new OthersTaskFragmentAdapter(this, getSupportFragmentManager());
      mViewPager.setAdapter(fragmentAdapter);

      mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          // Swiping selects the matching tab, which is then restyled through the tab listener
          // below.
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
          // Tapping a tab moves the pager, and together with onPageSelected this keeps both views
          // on the same index.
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

  /**
   * Position 0 is styled as selected because the first tab added is selected before the selection
   * listener exists. For that reason updateTabView never runs for it at start.
   */
  private View getTabView(int position) {
    View view = LayoutInflater.from(this).inflate(R.layout.tab_item_square, null);
    TextView titleTV = view.findViewById(R.id.tab_item_textview);
    ImageView tabIV = view.findViewById(R.id.iv_tab);
    titleTV.setText(mTitleList.get(position));
    if (position == 0) {
      titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
      titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      titleTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
      tabIV.setVisibility(View.VISIBLE);
    } else {
      titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      titleTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
      tabIV.setVisibility(View.INVISIBLE);
    }

    return view;
  }

  private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
    if (isSelected) {
      // The selected style must match what getTabView gives position 0, so the first tab looks the
      // same before and after a change.
      TextView titleTV = tab.getCustomView().findViewById(R.id.tab_item_textview);
      ImageView tabIV = tab.getCustomView().findViewById(R.id.iv_tab);
      titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
      titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      titleTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
      titleTV.setText(tab.getText());
      tabIV.setVisibility(View.VISIBLE);
    } else {
      TextView titleTV = tab.getCustomView().findViewById(R.id.tab_item_textview);
      ImageView tabIV = tab.getCustomView().findViewById(R.id.iv_tab);
      titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      titleTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
      titleTV.setText(tab.getText());
      tabIV.setVisibility(View.INVISIBLE);
    }
  }

  private void loadOthersInfo() {
    Map<String, Object> params = new HashMap<>();
    params.put("userid", messageInfoItemModel != null ? String.valueOf(messageInfoItemModel.fromuserid) : "");
    // SignUtil builds the request parameters from the URL and the map.
    RequestParams requestParams = SignUtil.getRealParams("https://api.sample.example/api/user/ta", params);
    x.http().get(requestParams, new Callback.CommonCallback<String>() {
      @Override public void onSuccess(String result) {
          // On a null body, myInfoModel keeps its previous value.
          if (result != null) {
            myInfoModel = GsonUtils.fromJson(result, new TypeToken<MyInfoModel>(){}.getType());
          }
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {

      }

      @Override public void onCancelled(Callback.CancelledException cex) {

      }

      @Override public void onFinished() {
        // Runs after success, error or cancel, so the counts refresh whenever the request ends.
        // After an error with no earlier data, the null guard leaves the view untouched.
        updateOthersInfoCount();
      }
    });
  }



  /**
   * Serves the fragments already built in initTabLayout instead of creating one per position. As
   * an inner class it reads the activity's lists directly, so they must be filled before the
   * adapter is set.
   */
  public class OthersTaskFragmentAdapter extends FragmentPagerAdapter {

    public OthersTaskFragmentAdapter(Context mContext, FragmentManager fm) {
      super(fm);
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
    public CharSequence getPageTitle(int position){
      return mTitleList.get(position);
    }
  }
}
