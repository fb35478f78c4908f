/*
 * Builds the "mine" tab in one of two layouts, picked by login state when the layout id is
 * requested. The logged-out layout has help and about entries plus login triggers. The logged-in
 * layout has a RecyclerView with a user-info header, a task-count row and six normal entries.
 * initView registers three broadcast receivers and calls updateView, the login and logout
 * broadcasts call updateView again, and onDestroy unregisters all three. Each onResume toggles the
 * two containers and fires three independent signed GETs. Their callbacks fill the shared fields
 * myInfoModel, userAccountInfoModel and isVip and rebind the logged-in adapter, so its rows show
 * whatever data has arrived so far.
 */
package com.lorrera.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.context.UserService;
import com.lorrera.mine.activity.MySubjectActivity;
import com.lorrera.mine.activity.MyTrophyActivity;
import com.lorrera.mine.activity.UpgradeToVipActivity;
import com.lorrera.mine.activity.UserAccountInfoActivity;
import com.lorrera.mine.activity.UserInfoActivity;
import com.lorrera.mine.view.MineItemNormalVH;
import com.lorrera.mine.view.MineItemTaskVH;
import com.lorrera.mine.view.MineItemUserInfoVH;
import com.lorrera.mine.view.MineItemVH;
import com.lorrera.model.BaseModel;
import com.lorrera.model.MineItemModel;
import com.lorrera.model.MineItemType;
import com.lorrera.model.MyInfoModel;
import com.lorrera.model.UserAccountInfoModel;
import com.lorrera.model.UserInfo;
import com.lorrera.router.HaosjRouter;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFragment extends BaseFragment {

    @Nullable
    @BindView(R.id.iv_header_placeholder)
    ImageView headerPlaceholderImageView;

    @Nullable
    @BindView(R.id.button_login_or_signin)
    Button loginOrSigninButton;

    @Nullable
    @BindView(R.id.recycler_logout_status)
    RecyclerView logoutStatusRecycler;

    @Nullable
    @BindView(R.id.recycler_login_status)
    RecyclerView loginStatusRecycler;

    @BindView(R.id.ib_setting)
    ImageButton settingIB;

    private BaseAdapter<MineItemModel, BaseHolder> logoutAdapter;

    /**
     * Adapter for the logged-in list. initMineItemRecyclerViewAdapter creates and attaches it
     * once, and each later call from updateView or a request callback only calls
     * notifyDataSetChanged.
     */
    private MineItemRecyclerViewAdapter mineItemRecyclerViewAdapter;

    /**
     * Looked up with findViewById in initView and possibly null when the inflated layout lacks
     * them, which is why onResume null-checks both before toggling visibility.
     */
    LinearLayout mineLayout = null;
    LinearLayout mineLogedinLayout = null;

    private List<MineItemModel> mineItemModelList = new ArrayList<>(); //未登录显示信息列表
    private List<MineItemModel> loginMineItemModelList = new ArrayList<>(); //登录后显示信息列表

    /**
     * Replaced only by a non-null parse, so a failed later request leaves the value from an
     * earlier refresh in place.
     */
    private MyInfoModel myInfoModel; //我的信息
    private UserAccountInfoModel userAccountInfoModel; //资金账号信息
    /**
     * Starts false and changes only when an isvip response parses.
     */
    private boolean isVip; //是否是VIP

    /**
     * Registered with the host activity in initView. The action is checked again inside even
     * though the filter holds only that action.
     */
    final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean bRet = TextUtils.equals("app.haosj.loginsuccessed", intent.getAction());
            if (bRet) {
                 // Rebuilds the list and listeners for whatever login state UserService now
                 // reports.
                 updateView();
            }
        }
    };

    final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean bRet = TextUtils.equals("app.haosj.logoutsuccessed", intent.getAction());
            if (bRet) {
                updateView();
            }
        }
    };

    final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean bRet = TextUtils.equals("Pay.ACTION_PAY_FINISHED", intent.getAction());
            if (bRet) {
                // Defaults to -1 when the intent carries no result extra.
                int payResult = intent.getIntExtra("Pay.EXTRA_RESULT", -1);
            }
        }
    };
    public MineFragment() {
        // Required empty public constructor
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        // Attaches an empty Bundle so getArguments returns a non-null value for this fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getFragmentLayoutId() {
        // The layout is chosen from the login state at the moment the view is created.
        if (UserService.getInstance().isLogin()) {
            return R.layout.fragment_mine_logedin;
        } else {
            return R.layout.fragment_mine;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the container that matches the current login state and hides the other, since
        // login state can change while the fragment is paused.
        if (UserService.getInstance().isLogin()) {
            if (mineLayout != null) {
                mineLayout.setVisibility(View.GONE);
            }
            if (mineLogedinLayout != null) {
                mineLogedinLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (mineLayout != null) {
                mineLayout.setVisibility(View.VISIBLE);
            }
            if (mineLogedinLayout != null) {
                mineLogedinLayout.setVisibility(View.GONE);
            }
        }
        // Refreshes on every resume, so returning from another screen fetches profile, account and
        // VIP data again.
        startRefreshData();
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
        // Relies on initView having registered all three receivers, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mLoginReceiver);
        getActivity().unregisterReceiver(mLogoutReceiver);
        getActivity().unregisterReceiver(mPayReceiver);
    }

    @Override
    public void initView(View view) {
        // ACTION_LOGIN_SUCCESSED
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.haosj.loginsuccessed");
        // Registration uses the activity, so the receivers stay active until onDestroy rather than
        // following the view's lifetime.
        getActivity().registerReceiver(mLoginReceiver, filter);

        IntentFilter logOutFilter = new IntentFilter();
        logOutFilter.addAction("app.haosj.logoutsuccessed");
        getActivity().registerReceiver(mLogoutReceiver, logOutFilter);

        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("Pay.ACTION_PAY_FINISHED");
        getActivity().registerReceiver(mPayReceiver, payFilter);

        mineLayout = view.findViewById(R.id.ll_mine);
        mineLogedinLayout = view.findViewById(R.id.ll_mine_logedin);

        updateView();
    }

    private void updateView() {
        if (UserService.getInstance().isLogin()) {
            // The list is rebuilt before the adapter call because MineItemRecyclerViewAdapter
            // reads loginMineItemModelList directly for both count and binding.
            initLoginMineItemModelList();
            // A new layout manager is set on each updateView call, replacing any earlier one.
            loginStatusRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            initMineItemRecyclerViewAdapter();
        }
        else {
            initMineItemModelList();
            logoutStatusRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            initLogoutAdapter();
            // In the logged-out state, both the login button and the header placeholder open
            // LoginActivity.
            loginOrSigninButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLogin();
                }
            });

            headerPlaceholderImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLogin();
                }
            });
        }

        // The settings button is wired in both states and goes through goActivityCheckLogin.
        if (settingIB != null) {
            settingIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goActivityCheckLogin(UserInfoActivity.class);
                }
            });
        }
    }

    @Override
    public void startRefreshData() {
        // The three requests run concurrently with no fixed order of completion. Each is skipped
        // when the user is not logged in, so a logged-out refresh sends nothing.
        loadUserInfo(); //加载个人信息
        loadAccountInfo(); //加载资金账户信息
        loadVipInfo(); //是否是VIP
    }

    private void loadUserInfo() {
        if (UserService.getInstance().isLogin()) {
            RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.quizapp.example/api/user/my");
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (result != null) {
                        myInfoModel = GsonUtils.fromJson(result, new TypeToken<MyInfoModel>() {
                        }.getType());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Rebinds whenever myInfoModel is non-null, including after a failed request
                    // if an earlier refresh had already filled it.
                    if (myInfoModel != null) {
                        initMineItemRecyclerViewAdapter();
                    }
                }
            });
        }
    }

    private void loadAccountInfo() {
        if (UserService.getInstance().isLogin()) {
            RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.quizapp.example/api/userReward/getUserAccount");
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (result != null) {
                        userAccountInfoModel = GsonUtils.fromJson(result, new TypeToken<UserAccountInfoModel>() {
                        }.getType());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Same pattern as loadUserInfo: the adapter is rebound only once an account
                    // model is held.
                    if (userAccountInfoModel != null) {
                        initMineItemRecyclerViewAdapter();
                    }
                }
            });
        }
    }

    private void loadVipInfo() {
        if (UserService.getInstance().isLogin()) {
            RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.quizapp.example/api/user/isvip");
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (result != null) {
                        // Parsed as a raw BaseModel, and only its isvip flag is read.
                        BaseModel baseModel = GsonUtils.fromJson(result, new TypeToken<BaseModel>() {
                        }.getType());
                        if (baseModel != null) {
                            isVip = baseModel.isvip;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                // Rebinds with the VIP flag even when the other requests have not answered. A failed
                // request keeps the earlier flag.
                @Override
                public void onFinished() {
                    initMineItemRecyclerViewAdapter();
                }
            });
        }
    }

    /**
     * 初始化未登录显示信息列表
     */
    private void initMineItemModelList() {
        // Parallel arrays are indexed by the same i. Each index becomes the item id that the click
        // switch maps: 0 opens help and 1 opens about us.
        String[] titleArray = {"使用帮助", "关于我们"};
        int[] drawableArray = {R.mipmap.my_list_ic_help, R.mipmap.my_list_ic_about};
        // Cleared first so repeated updateView calls refill the list instead of appending
        // duplicates.
        mineItemModelList.clear();

        for (int i = 0; i < titleArray.length; i++) {
            MineItemModel mineItemModel = new MineItemModel();
            mineItemModel.title = titleArray[i];
            mineItemModel.drawableId = drawableArray[i];
            mineItemModel.id = i;
            mineItemModelList.add(mineItemModel);
        }
    }

    /**
     * 初始化登录后显示信息列表
     */
    private void initLoginMineItemModelList() {
        // The resulting positions are 0 for the user-info header, 1 for the task row, and 2 to 7
        // for the normal entries with ids 0 to 5, so a normal entry's position is its id plus 2.
        loginMineItemModelList.clear();

        MineItemModel userInfoItemModel = new MineItemModel();
        userInfoItemModel.mineItemType = MineItemType.MineItemTypeUserInfo;
        loginMineItemModelList.add(userInfoItemModel);

        MineItemModel taskItemModel = new MineItemModel();
        taskItemModel.mineItemType = MineItemType.MineItemTypeTask;
        loginMineItemModelList.add(taskItemModel);

        // Both arrays must have the same length, because the loop reads drawableArray at every
        // index of titleArray.
        String[] titleArray = {"资金帐户", "我的出题", "我的战利品", "给软件评分", "使用帮助", "关于我们"};
        int[] drawableArray = {R.mipmap.my_list_ic_money, R.mipmap.my_list_ic_question, R.mipmap.my_list_ic_spoils,
                R.mipmap.my_list_ic_grade, R.mipmap.my_list_ic_help, R.mipmap.my_list_ic_about};

        for (int i = 0; i < titleArray.length; i++) {
            MineItemModel mineItemModel = new MineItemModel();
            mineItemModel.title = titleArray[i];
            mineItemModel.drawableId = drawableArray[i];
            mineItemModel.id = i;
            mineItemModel.mineItemType = MineItemType.MineItemTypeNormal;
            loginMineItemModelList.add(mineItemModel);
        }
    }

    private void initLogoutAdapter() {
        // Built once. convert and the click listener read mineItemModelList directly, and
        // initMineItemModelList refills that list in place, so later calls only need
        // notifyDataSetChanged.
        if (logoutAdapter == null) {
            logoutAdapter = new BaseAdapter<MineItemModel, BaseHolder>(R.layout.item_mine_item_logout,
                    mineItemModelList) {
                @Override
                protected void convert(BaseHolder helper, int position) {
                    TextView titleTV= helper.getView(R.id.tv_title);
                    ImageView iconIV = helper.getView(R.id.iv_icon);
                    MineItemModel mineItemModel = mineItemModelList.get(position);
                    titleTV.setText(mineItemModel.title);
                    iconIV.setImageDrawable(ContextCompat.getDrawable(getContext(), mineItemModel.drawableId));
                }
            };
            logoutAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    MineItemModel mineItemModel = mineItemModelList.get(position);
                    // Dispatch is on the item's id, which equals its index in titleArray.
                    switch (mineItemModel.id) {
                        case 0:
                            HaosjRouter.viewUserHelp(getContext());
                            break;

                        case 1:
                            HaosjRouter.viewAboutUs(getContext());
                            break;

                        default:
                            break;
                    }
                }
            });
            logoutStatusRecycler.setAdapter(logoutAdapter);
        }
        else {
            logoutAdapter.notifyDataSetChanged();
        }
    }

    private void startLogin() {
        Intent it = new Intent(getActivity(), LoginActivity.class);
        startActivity(it);
    }

    /**
     * The view type is the ordinal of the item's MineItemType. onCreateViewHolder maps each of the
     * three handled ordinals to a layout and holder class, and onBindViewHolder casts the holder
     * by the item's type.
     */
    class MineItemRecyclerViewAdapter extends RecyclerView.Adapter<MineItemVH>{

        @NonNull
        @Override
        public MineItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //如果是普通的item
            MineItemVH holder = null;
            // Normal entries reuse the logged-out item layout, which supplies the icon, title and
            // remainder views that MineItemNormalVH exposes.
            if (MineItemType.MineItemTypeNormal.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mine_item_logout, parent, false);
                holder = new MineItemNormalVH(view);
            }
            else if (MineItemType.MineItemTypeUserInfo.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mine_item_userinfo, parent, false);
                holder = new MineItemUserInfoVH(view);
            }
            else if (MineItemType.MineItemTypeTask.ordinal() == viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mine_item_task, parent, false);
                holder = new MineItemTaskVH(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MineItemVH holder, final int position) {

            final MineItemModel mineItemModel = loginMineItemModelList.get(position);
            //如果是普通类型
            if (MineItemType.MineItemTypeNormal == mineItemModel.mineItemType) {
                MineItemNormalVH normalVH = (MineItemNormalVH)holder;
                normalVH.iconIV.setImageDrawable(ContextCompat.getDrawable(getContext(), mineItemModel.drawableId));
                normalVH.titleTV.setText(mineItemModel.title);
                // Position 2 holds the account entry (id 0), the only row with a balance line. For
                // example, totalAmount "15.00" gives "余额：￥15.00", with the 3-character "余额："
                // prefix coloured colorGoalPrice. A value that TextUtil.isTextValid rejects shows
                // "￥0".
                if (2 == position) {
                    if (myInfoModel != null) {
                        String balance = "￥" + (TextUtil.isTextValid(myInfoModel.totalAmount) ? myInfoModel.totalAmount : "0");
                        String finalString = "余额：" + balance;
                        SpannableString styledText = new SpannableString(finalString);
                        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGoalPrice)), 0, "余额：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        normalVH.remainTV.setText(styledText);
                    }
                    else {
                        // Until user info arrives, the balance line stays visible but empty.
                        normalVH.remainTV.setText("");
                    }

                    normalVH.remainTV.setVisibility(View.VISIBLE);
                }
                else {
                    // Holders are recycled, so rows other than position 2 must clear and hide a
                    // balance line that an earlier bind may have set.
                    normalVH.remainTV.setText("");
                    normalVH.remainTV.setVisibility(View.GONE);
                }

                normalVH.itemRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The ids map to actions: 0 opens account info, 1 opens my subjects, 2
                        // opens trophies, 3 shows a toast, 4 opens help and 5 opens about us.
                        if (mineItemModel.id == 0) {
                            Intent it = new Intent(getActivity(), UserAccountInfoActivity.class);
                            startActivity(it);
                        } else if (1 == mineItemModel.id) {
                            Intent it = new Intent(getActivity(), MySubjectActivity.class);
                            startActivity(it);
                        } else if (2 == mineItemModel.id) {
                            Intent it = new Intent(getActivity(), MyTrophyActivity.class);
                            startActivity(it);
                        } else if (3 == mineItemModel.id) {
                            showToast("敬请期待");
                        } else if (4 == mineItemModel.id) {
                            HaosjRouter.viewUserHelp(getContext());
                        } else if (5 == mineItemModel.id) {
                            HaosjRouter.viewAboutUs(getContext());
                        }
                    }
                });
            }
            else if (MineItemType.MineItemTypeUserInfo == mineItemModel.mineItemType){
                MineItemUserInfoVH mineItemUserInfoVH = (MineItemUserInfoVH)holder;
                // Name and avatar come from UserService rather than from the refresh requests, so
                // they appear before any response arrives.
                UserInfo userInfo = UserService.getInstance().getUserInfo();
                GlideUtil.loadHeadImage(getContext(), mineItemUserInfoVH.headIV, userInfo.headimgurl);
                mineItemUserInfoVH.nameTV.setText(userInfo.nickname);
                mineItemUserInfoVH.vipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(getActivity(), UpgradeToVipActivity.class);
                        startActivity(it);
                    }
                });

                //解圣奖励值
                if (myInfoModel != null) {
                    // Set only when user info is held, so before that the view keeps whatever text
                    // it had.
                    mineItemUserInfoVH.saveValueTV.setText(myInfoModel.jieshengAmount);
                }

                // VIP users get an INVISIBLE upgrade button, which keeps its space, plus the VIP
                // block with remaining days. For example, expdays 30 gives "剩30天", and without
                // user info it shows "剩天".
                if (isVip) {
                    mineItemUserInfoVH.vipButton.setVisibility(View.INVISIBLE);
                    mineItemUserInfoVH.vipRL.setVisibility(View.VISIBLE);
                    mineItemUserInfoVH.remaindaysTV.setText("剩" + (myInfoModel != null ? String.valueOf(myInfoModel.expdays) : "") + "天");
                }
                else {
                    mineItemUserInfoVH.vipButton.setVisibility(View.VISIBLE);
                    mineItemUserInfoVH.vipRL.setVisibility(View.GONE);
                    mineItemUserInfoVH.remaindaysTV.setText("");
                }
            }
            else if (MineItemType.MineItemTypeTask == mineItemModel.mineItemType) {
                // The task row is filled only when both count groups are present. usepe fills the
                // numTV views and sype fills the numberTV views.
                if (myInfoModel != null && myInfoModel.sype != null && myInfoModel.usepe != null) {
                    MineItemTaskVH mineItemTaskVH = (MineItemTaskVH) holder;
                    mineItemTaskVH.numTV1.setText(String.valueOf(myInfoModel.usepe.syncplancount));
                    mineItemTaskVH.numTV2.setText(String.valueOf(myInfoModel.usepe.supportcount));
                    mineItemTaskVH.numTV3.setText(String.valueOf(myInfoModel.usepe.opposecount));

                    mineItemTaskVH.numberTV1.setText(String.valueOf(myInfoModel.sype.syncplancount));
                    mineItemTaskVH.numberTV2.setText(String.valueOf(myInfoModel.sype.supportcount));
                    mineItemTaskVH.numberTV3.setText(String.valueOf(myInfoModel.sype.opposecount));
                }
            }
        }

        @Override
        public int getItemCount() {
            return loginMineItemModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Must return the same ordinals that onCreateViewHolder compares against, or no holder
            // is created for that row.
            return loginMineItemModelList.get(position).mineItemType.ordinal();
        }
    }

    /**
     * 初始化适配器
     */
    private void initMineItemRecyclerViewAdapter() {
        // Created and attached on the first call and refreshed afterwards. loginStatusRecycler
        // must already be bound when this runs.
        if (mineItemRecyclerViewAdapter == null) {
            mineItemRecyclerViewAdapter = new MineItemRecyclerViewAdapter();
            loginStatusRecycler.setAdapter(mineItemRecyclerViewAdapter);
        }
        else {
            mineItemRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
