/*
 * Shows the signed-in user's check-in plans and lets them open the check-in screen for one plan.
 * Each resume and each pull-to-refresh fetches the plans. The response only updates checkinList,
 * and onFinished then picks between the list pane and an empty-state pane that links to the
 * product list. Both panes start hidden, and each pane's listeners are attached the first time it
 * is shown, guarded by one flag per pane. The RecyclerView adapter is built on the first non-empty
 * result and reused after that.
 */
package com.lorrera.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.checkin.activity.ProductListActivity;
import com.lorrera.checkin.activity.PublishCheckinContentActivity;
import com.lorrera.context.UserService;
import com.lorrera.model.BaseModel;
import com.lorrera.model.CheckinItemModel;
import com.lorrera.model.CheckinModel;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckinFragment extends BaseFragment {


    /**
     * Empty-state pane, shown when the latest plan list is empty; it holds the go-shopping button.
     */
    @BindView(R.id.fl_without_content)
    FrameLayout withoutContentLayout;

    /**
     * These flags make the listener setup in setupContentLayout and setupWithoutContentLayout run
     * once. The show methods run after every refresh, and without the flag each call would add
     * another scroll listener to the list.
     */
    private  boolean isContentLayoutSetted = false;
    private  boolean isWithoutContentLayoutSetted  = false;

    @BindView(R.id.fl_with_content)
    FrameLayout withContentLayout;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.button_go_shopping)
    Button goShoppingButton;


    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Latest plan list from the server. It stays null until a response carries a rows list, and a
     * failed request leaves it unchanged.
     */
    private  List<CheckinItemModel> checkinList;
    private BaseAdapter<CheckinItemModel,BaseHolder> adapter = null;


    public static CheckinFragment newInstance() {
        CheckinFragment fragment = new CheckinFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the fragment becomes visible. A signed-out user gets a toast and is
        // sent to the login screen instead, unless the tab is hidden or that screen just closed.
        if (UserService.getInstance().isLogin()) startRefreshData();
        else if (!isHidden() && !loginAsked) {
            showToast("您要先登录才能签到哦~");
            goActivity(LoginActivity.class);
        }
        // Trace: on the first visible resume while signed out, the toast is shown and this becomes
        // true. On the resume after returning from login, still signed out, the toast is skipped
        // and this goes back to false, so the next resume prompts again. Signing in or a hidden
        // tab always resets it to false.
        loginAsked = !loginAsked && !isHidden() && !UserService.getInstance().isLogin();
    }

    /**
     * True only between the resume that opened the login screen and the next resume.
     */
    private boolean loginAsked = false;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        // Neither pane is visible until the first response reaches onFinished and decides which
        // one applies.
        hideAll();
    }

    private void setupContentLayout(){
        if (!isContentLayoutSetted) {
            isContentLayoutSetted = true;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
            // Pull-to-refresh reuses the normal fetch; onFinished clears the refreshing indicator
            // whatever the outcome.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefreshData();
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Pull-to-refresh is only enabled while the list is scrolled to the top
                    int topRowVerticalPosition =(recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }

    private void  setupWithoutContentLayout() {
        if (!isWithoutContentLayoutSetted) {
            isWithoutContentLayoutSetted = true;
            // From the empty state, opens the product list screen.
            goShoppingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CheckinFragment.this.getActivity(),ProductListActivity.class);
                    CheckinFragment.this.startActivity(intent);
                }
            });
        }
    }





    @Override
    public void startRefreshData() {
        // When signed out, no request is sent, so the panes keep whatever they last showed.
        if(!UserService.getInstance().isLogin()){
            return;
        }
        // startLoading is called only while no plans have been loaded yet. Later refreshes keep
        // the list on screen and rely on the swipe indicator.
        if(CollectionUtil.isEmpty(checkinList))
            startLoading();
        RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.checkin-shop.example/api/plan/canclockinplan");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result!=null) {
                    // The body is parsed as a BaseModel wrapping a CheckinModel; because the
                    // variable is raw, data is cast back to CheckinModel.
                    BaseModel model = GsonUtils.fromJson(result, new TypeToken<BaseModel<CheckinModel>>() {}.getType());
                    // Any rows list, an empty one too, replaces checkinList, so plans no longer
                    // offered leave the screen and the empty state comes back.
                    if (((CheckinModel) model.data).rows != null) {
                        checkinList = ((CheckinModel) model.data).rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves checkinList as it was, so onFinished redraws the previous plans
                // or the empty state. The toast appears only when the exception carries a usable
                // message.
                if(TextUtil.isTextValid(ex.getMessage()))
                    showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                showToast(cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel. So the loading view and the swipe indicator
                // are cleared, and the pane choice follows the current checkinList, in each of
                // these cases.
                stopLoading();
                swipeRefreshLayout.setRefreshing(false);
                if (CollectionUtil.isEmpty(checkinList)){
                    showWithoutContentLayout();
                }else {
                    showContentLayout();
                    initAdapter();
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_checkin;
    }


    private void hideAll(){
        withoutContentLayout.setVisibility(View.GONE);
        withContentLayout.setVisibility(View.GONE);
    }

    /**
     * Hides both panes, then shows the list and wires it on first use; showWithoutContentLayout
     * does the same for the empty state.
     */
    private void showContentLayout(){
        hideAll();
        withContentLayout.setVisibility(View.VISIBLE);
        setupContentLayout();
    }


    private void showWithoutContentLayout(){
        hideAll();
        withoutContentLayout.setVisibility(View.VISIBLE);
        setupWithoutContentLayout();
    }

    private  void initAdapter(){
        // The adapter is created once. Later refreshes hand it the new list, and each row is read
        // from the current checkinList field.
        if (adapter == null) {
            adapter = new BaseAdapter<CheckinItemModel, BaseHolder>(R.layout.item_checkin_list,checkinList) {
                @Override
                protected void convert(BaseHolder holder, final int position) {
                    final CheckinItemModel itemModel = checkinList.get(position);
                    ImageView coverImageView = holder.getView(R.id.iv_cover);
                    TextView titleTextView = holder.getView(R.id.tv_title);
                    TextView currentPriceTextView = holder.getView(R.id.tv_current_price);
                    TextView goalPriceTextView = holder.getView(R.id.tv_goal_price);
                    TextView originPriceTextView = holder.getView(R.id.tv_origin_price);


                    titleTextView.setText(itemModel.title);
                    currentPriceTextView.setText("当前价 ￥" + itemModel.currentamount);
                    goalPriceTextView.setText("目标价 ￥" + itemModel.price);
                    originPriceTextView.setText("原价 ￥" + itemModel.oldprice);

                    // The cover is hidden when the plan has no usable image URL. Both branches set
                    // visibility because row views are recycled and would otherwise keep an
                    // earlier plan's state.
                    if (TextUtil.isTextValid(itemModel.planimgurl)) {
                        GlideUtil.loadHeadImage(CheckinFragment.this.getContext(), coverImageView, itemModel.planimgurl);
                        coverImageView.setVisibility(View.VISIBLE);
                    }
                    else {
                        coverImageView.setVisibility(View.GONE);
                    }
                    Button checkinButton = holder.getView(R.id.button_checkin);
                    // A new listener is attached on every bind, so a click always passes this
                    // row's plan.
                    checkinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCheckin(itemModel);
                        }
                    });



                    // A plan already checked in gets a disabled button. Each branch resets
                    // background, text and enabled state together, for the same recycling reason.
                    if (itemModel.isclockin){
                        checkinButton.setBackgroundResource(R.drawable.disabled_button_shape);
                        checkinButton.setText("已签到");
                        checkinButton.setEnabled(false);
                    }else{
                        checkinButton.setBackgroundResource(R.drawable.normal_button_shape);
                        checkinButton.setText("签到");
                        checkinButton.setEnabled(true);

                    }

                }
            };
            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataListChanged(checkinList);
        }
    }

    private void startCheckin(CheckinItemModel itemModel){
        Intent intent = new Intent(CheckinFragment.this.getActivity(),PublishCheckinContentActivity.class);
        // Passes the chosen plan to the publish screen under this key; that screen has to read the
        // same key.
        intent.putExtra("CHECK_IN_ITEM_MODEL_KEY",itemModel);
        CheckinFragment.this.startActivity(intent);

    }
}
