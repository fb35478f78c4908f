/*
 * Lists another user's tasks, optionally filtered by status, and lets the viewer support or
 * trample a task. newInstance stores the arguments, initData copies them into fields, and initView
 * starts the first request. Each completed request with rows goes through initAdapter, which
 * creates the adapter once and afterwards only hands it the new rows. The support and trample
 * buttons on a row call handleTask. It acts only for logged-in users on the status "2" list and
 * reports the server's reply in a dialog or a toast.
 */
package com.lorrera.message.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.context.UserService;
import com.lorrera.home.view.EvaluateTaskDialog;
import com.lorrera.model.BaseModel;
import com.lorrera.model.HandleTaskResultModel;
import com.lorrera.model.TaskItemModel;
import com.lorrera.model.TaskModel;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 其他用户任务列表
 */
public class OthersTaskListFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Either may be null or empty, and startRefreshData then leaves that filter out of the
     * request.
     */
    private String userId;
    private String taskStatus;

    /**
     * Null until the first non-empty page arrives. Each later non-empty page replaces it, and
     * anything else keeps it.
     */
    private List<TaskItemModel> list;
    /**
     * Stays null while no rows have arrived, so until then the RecyclerView has no adapter.
     */
    private BaseAdapter<TaskItemModel, BaseHolder> adapter = null;

    public static OthersTaskListFragment newInstance(String userId, String status) {

        OthersTaskListFragment fragment = new OthersTaskListFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back in initData with getString, which works
        // because the value is a String.
        args.putSerializable("OTHERS_USER_ID_KEY", userId);
        args.putString("TASK_STATUS_KEY", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

        this.userId = getArguments().getString("OTHERS_USER_ID_KEY");
        this.taskStatus = getArguments().getString("TASK_STATUS_KEY");
    }

    @Override
    public void onResume() {
        super.onResume();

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
    public void initView(View currentView) {

        // 实例化布局管理器对象，参数分别为 上下文，显示方向（横向滑动->LinearLayoutManager.HORIZONTAL;纵向滑动->LinearLayoutManager.VERTICAL），是否逆转
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The first load starts as soon as the list view is ready.
        this.startRefreshData();
    }

    @Override
    public void startRefreshData() {
        super.startRefreshData();

        // Shown on every refresh and hidden in onFinished whatever the outcome.
        this.startLoading();

        String url = "https://api.tasks.example/api/plan/list";

        Map<String, Object> paramsMap = new HashMap<>();

        // Empty filters are left out rather than sent as empty values, so with a null taskStatus
        // the request carries only userid.
        if (TextUtil.isTextValid(this.userId)) {
            paramsMap.put("userid", this.userId);
        }

        if (TextUtil.isTextValid(this.taskStatus)) {
            paramsMap.put("status", this.taskStatus);
        }

        RequestParams realParams = SignUtil.getRealParams(url, paramsMap);

        x.http().get(realParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    Type type = new TypeToken<BaseModel<TaskModel>>() {
                    }.getType();
                    BaseModel<TaskModel> baseModel = GsonUtils.fromJson(result, type);
                    // The list is replaced only when rows come back. An error or an empty page
                    // keeps the earlier rows.
                    if (baseModel.errcode == 0 && baseModel.data.rows.size() > 0) {
                        list = baseModel.data.rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception message as it is; stopLoading still runs in onFinished.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                stopLoading();

                // An empty result leaves the screen as it was: no adapter on a first load, or the
                // old rows afterwards.
                if (!CollectionUtil.isEmpty(list)) {
                    initAdapter();
                }
            }
        });
    }

    private void initAdapter() {

        if (adapter == null) {
            adapter = new BaseAdapter<TaskItemModel, BaseHolder>(
                    R.layout.item_others_task, list) {

                @Override
                protected void convert(BaseHolder holder, int pos) {

                    // Reads the field, so binding always uses the most recently received rows.
                    final TaskItemModel itemModel = list.get(pos);

                    ImageView coverImg = holder.getView(R.id.iv_cover);
                    TextView titleTv = holder.getView(R.id.tv_title);
                    TextView currentPriceTv = holder.getView(R.id.tv_current_price);
                    TextView goalPriceTv = holder.getView(R.id.tv_goal_price);
                    TextView originPriceTv = holder.getView(R.id.tv_origin_price);

                    TextView statusTv = holder.getView(R.id.tv_status);
                    ImageView statusIv = holder.getView(R.id.iv_status);

                    TextView zanNumTv = holder.getView(R.id.tv_zan_num);
                    TextView caiNumTv = holder.getView(R.id.tv_cai_num);

                    ImageButton caiBtn = holder.getView(R.id.ib_cai);
                    ImageButton zanBtn = holder.getView(R.id.ib_zan);

                    titleTv.setText(itemModel.title);
                    currentPriceTv.setText("当前价 ￥" + itemModel.currentamount);
                    goalPriceTv.setText("目标价 ￥" + itemModel.price);
                    originPriceTv.setText("原价 ￥" + itemModel.oldprice);

                    // Rows without an image URL hide the cover view entirely instead of leaving an
                    // empty slot.
                    if (TextUtil.isTextValid(itemModel.planimgurl)) {
                        GlideUtil.loadHeadImage(OthersTaskListFragment.this.getContext(), coverImg, itemModel.planimgurl);
                        coverImg.setVisibility(View.VISIBLE);
                    } else {
                        coverImg.setVisibility(View.GONE);
                    }

                    // Only status 4 is shown as failed. Every other value, including unknown ones,
                    // is drawn as succeeded.
                    if (4 == itemModel.status) {
                        statusTv.setText("失败");
                        statusTv.setTextColor(Color.parseColor("#FF703E"));
                        statusIv.setImageResource(R.mipmap.square_list_ic_fail);
                    } else {
                        statusTv.setText("成功");
                        statusTv.setTextColor(Color.parseColor("#19D590"));
                        statusIv.setImageResource(R.mipmap.square_list_ic_succeed);
                    }

                    // With these null checks, binding goes on whether or not the views are found.
                    if (zanNumTv != null) {
                        zanNumTv.setText(String.valueOf(itemModel.likecount));
                    }

                    if (caiNumTv != null) {
                        caiNumTv.setText(String.valueOf(itemModel.unlikecount));
                    }

                    if (caiBtn != null) {
                        // A fresh listener is set on every bind and captures this row's itemModel,
                        // so a recycled holder acts on the row it now shows. Type 2 means trample.
                        caiBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                handleTask(itemModel.id, 2);
                            }
                        });
                    }

                    if (zanBtn != null) {
                        zanBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Type 1 means support.
                                handleTask(itemModel.id, 1);
                            }
                        });
                    }
                }
            };

            recyclerView.setAdapter(adapter);

        } else {
            // The field now refers to the list from the latest response, not the one the adapter
            // was created with, so it is handed over explicitly.
            adapter.notifyDataListChanged(list);
        }
    }

    /**
     * type is 1 for support and 2 for trample. It chooses the request type, the dialog text and
     * colour, and the failure message.
     */
    private void handleTask(int planId, final int type) {

        // The login check comes first, so logged-out users are redirected even on lists where the
        // action is not allowed.
        if (!UserService.getInstance().isLogin()) {
            showToast("您要先登录才能点赞或者踩哦~");
            goActivity(LoginActivity.class);
            return;
        }

        // 只有状态为 "2" 的任务才能踩或者赞
        if (!"2".equals(taskStatus)) return;

        // Hidden again in onFinished after any outcome.
        this.startLoading();

        String url = "https://api.tasks.example/api/userCutDownPrice/edit";

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("planid", planId);

        RequestParams realParams = SignUtil.getRealParams(url, paramsMap);

        x.http().post(realParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    Type resultType = new TypeToken<BaseModel<HandleTaskResultModel>>() {
                    }.getType();
                    BaseModel<HandleTaskResultModel> baseModel = GsonUtils.fromJson(result, resultType);

                    // Success needs errcode 0 and a non-empty amount. For example, errcode 0 with
                    // an empty amount falls through to the generic failure toast, and errcode 3
                    // with a message shows that message.
                    if (baseModel.errcode == 0
                            && baseModel.data.amount != null
                            && baseModel.data.amount.length() > 0) {

                        // 获得同等金额的备用金

                        if (1 == type) {
                            // 赞

                            EvaluateTaskDialog dialog = new EvaluateTaskDialog(
                                    getContext(), baseModel.data.amount, "支持成功！",
                                    "您已获得同等金额的备用金",
                                    ContextCompat.getColor(getContext(), R.color.colorZanPrice));
                            // The row's like and dislike counts are not reloaded here; they change
                            // only on the next startRefreshData.
                            dialog.show();

                        } else {
                            // 踩

                            EvaluateTaskDialog dialog = new EvaluateTaskDialog(
                                    getContext(), baseModel.data.amount, "你狠狠的踩了TA一脚",
                                    "您已获得同等金额的备用金",
                                    ContextCompat.getColor(getContext(), R.color.colorCaiPrice));
                            dialog.show();
                        }

                    } else if (baseModel.errcode > 0 && baseModel.errmsg != null && baseModel.errmsg.length() > 0) {

                        // The server's own explanation is shown whenever it sends one with a
                        // positive errcode.
                        Toast.makeText(getContext(), baseModel.errmsg, Toast.LENGTH_SHORT).show();

                    } else {

                        // Covers negative errcodes, a positive errcode without a message, and
                        // errcode 0 without an amount.
                        String msg = (1 == type) ? "支持失败，请重试" : "踩失败，请重试";
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The raw exception message becomes the toast text.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopLoading();
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        // This layout must provide the recycler view bound above.
        return R.layout.fragment_others_task;
    }

}
