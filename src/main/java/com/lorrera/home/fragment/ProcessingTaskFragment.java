/*
 * Shows one product's list of plans fetched from the server and lets a logged-in user like or
 * dislike each plan. newInstance puts the product id in the arguments, and initData reads it back
 * into mProductId. initView sets a vertical layout manager and calls startRefreshData, whose
 * callback replaces the shared list field. onFinished then builds the adapter the first time or
 * only notifies it after that. Each row's two buttons call handleTask, which posts the vote and
 * answers with a dialog or a toast.
 */
package com.lorrera.home.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.lorrera.utils.FrameUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProcessingTaskFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Written by the fetch callback and read by convert through this field, so convert always uses
     * the latest list that was assigned.
     */
    private List<TaskItemModel> list;
    private BaseAdapter<TaskItemModel, BaseHolder> adapter;
    /**
     * Stays 0 until initData runs, so a fetch started before that sends productid 0.
     */
    private int mProductId;

    /**
     * The id travels in the arguments Bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static ProcessingTaskFragment newInstance(int productId) {
        ProcessingTaskFragment fragment = new ProcessingTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PRODUCT_ID_KEY", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_processing_task;
    }

    @Override
    public void initData() {
        // getInt returns 0 if the key is absent, and getArguments is null if the fragment was
        // built without newInstance.
        mProductId = getArguments().getInt("PRODUCT_ID_KEY");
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
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Fills the list on first layout, using the mProductId set earlier in initData.
        startRefreshData();
    }

    @Override
    public void startRefreshData() {
        Map<String, Object> map = new HashMap<>();
        map.put("productid", mProductId);
        map.put("status", 2);

        RequestParams params = SignUtil.getRealParams("https://api.shop.example/api/plan/list", map);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<TaskModel> model = GsonUtils.fromJson(result, new TypeToken<BaseModel<TaskModel>>() {
                    }.getType());

                    // list is replaced only when the answer is no error and rows is non-empty,
                    // so a refused answer or an empty page keeps whatever list was shown before.
                    if (model.errcode == 0 && model.data.rows.size() > 0) {
                        list = model.data.rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The list field is left unchanged on error, and onFinished still follows, so any
                // earlier rows are shown again.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel. A null or empty list leaves the
                // recycler without an adapter, so nothing is drawn.
                if (!CollectionUtil.isEmpty(list)) {
                    initAdapter();
                }
            }
        });
    }

    private void initAdapter() {
        // Creates and attaches the adapter only once. Later refreshes only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new BaseAdapter<TaskItemModel, BaseHolder>(R.layout.item_processing_task, list) {
                @Override
                protected void convert(BaseHolder baseHolder, int position) {
                    final ImageView imageView = baseHolder.getView(R.id.civ_head);
                    final TextView tv_name = baseHolder.getView(R.id.tv_name);
                    final TextView tv_zan_num = baseHolder.getView(R.id.tv_zan_num);
                    final TextView tv_cai_num = baseHolder.getView(R.id.tv_cai_num);
                    final ProgressBar progressBar = baseHolder.getView(R.id.pb_completedrate);
                    final TextView tv_goal_price = baseHolder.getView(R.id.tv_goal_price);
                    final TextView tv_content = baseHolder.getView(R.id.tv_content);
                    final TextView tv_progress = baseHolder.getView(R.id.tv_progress);
                    final RelativeLayout rl_progressbar = baseHolder.getView(R.id.rl_progressbar);
                    final ImageButton imageButton_zan = baseHolder.getView(R.id.ib_zan);
                    final ImageButton imageButton_cai = baseHolder.getView(R.id.ib_cai);

                    // Declared final so the click listeners below can capture this row's model.
                    final TaskItemModel taskItemModel = list.get(position);

                    // finishedrate is a decimal string. For example, "0.456" gives 45.6, which the
                    // int cast truncates to 45. A null value throws NullPointerException and
                    // non-numeric text throws NumberFormatException.
                    double finishedRate = Double.parseDouble(taskItemModel.finishedrate);
                    final int percent = (int) (finishedRate * 100);

                    // Every view is null-checked, so the item layout may leave out any of them
                    // without a crash.
                    if (imageView != null) {
                        GlideUtil.loadHeadImage(getActivity(), imageView, taskItemModel.headimgurl);
                    }

                    if (tv_name != null) {
                        if (taskItemModel.nickname != null) {
                            tv_name.setText(taskItemModel.nickname);
                        } else {
                            tv_name.setText(R.string.empty_value);
                        }
                    }

                    if (tv_zan_num != null) {
                        tv_zan_num.setText(String.valueOf(taskItemModel.likecount));
                    }

                    if (tv_cai_num != null) {
                        tv_cai_num.setText(String.valueOf(taskItemModel.unlikecount));
                    }

                    if (progressBar != null) {
                        // Max 100 lets percent be used directly as the progress value.
                        progressBar.setMax(100);
                        progressBar.setProgress(percent);
                    }

                    if (tv_goal_price != null) {
                        tv_goal_price.setText("目标价 ￥" + taskItemModel.currentamount);
                    }

                    if (tv_content != null) {
                        tv_content.setText(taskItemModel.title);
                    }

                    if (tv_progress != null) {
                        tv_progress.setText(String.valueOf(percent) + "%");

                        if (rl_progressbar != null) {
                            // The width goes through FrameUtil.dp2px before the label offset is
                            // worked out.
                            int barWidthDp = FrameUtil.getWidth(rl_progressbar);

                            int barWidthPx = FrameUtil.dp2px(getActivity(), barWidthDp);

                            // move the percentage label along with the filled part of the bar
                            int labelX = (int) ((double) (barWidthPx * percent) / 100) - 25;

                            // Keeps the label from moving past the left edge when the percentage
                            // is small.
                            if (labelX <= 5) {
                                labelX = 5;
                            }

                            FrameUtil.setLayoutX(tv_progress, labelX);
                        }
                    }

                    if (imageButton_cai != null) {
                        imageButton_cai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends type 2 for this button and type 1 for the other.
                                // handleTask uses the type to choose the dialog text, the color
                                // and the failure toast.
                                handleTask(taskItemModel.id, 2);
                            }
                        });
                    }

                    if (imageButton_zan != null) {
                        imageButton_zan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleTask(taskItemModel.id, 1);
                            }
                        });
                    }
                }
            };

            recyclerView.setAdapter(adapter);
        } else {
            // The adapter is already attached, so only a redraw is needed.
            adapter.notifyDataSetChanged();
        }
    }

    private void handleTask(int planId, final int type) {
        // A user who is not logged in gets a toast and the login screen, and no request is sent.
        if (!UserService.getInstance().isLogin()) {
            showToast("您要先登录才能点赞或者踩哦~");
            goActivity(LoginActivity.class);
            return;
        }

        // Matched by stopLoading in onFinished, which runs on every outcome, so the indicator does
        // not stay up after a failure.
        startLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("planid", planId);

        RequestParams params = SignUtil.getRealParams("https://api.shop.example/api/userCutDownPrice/edit", map);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<HandleTaskResultModel> model = GsonUtils.fromJson(result, new TypeToken<BaseModel<HandleTaskResultModel>>() {
                    }.getType());

                    // Success needs errcode 0 and a non-empty amount, which is shown in the
                    // dialog. Type 1 uses the like text and colorZanPrice, and any other type uses
                    // colorCaiPrice.
                    if (model.errcode == 0 && model.data.amount != null && model.data.amount.length() > 0) {
                        if (1 == type) {
                            new EvaluateTaskDialog(getContext(), model.data.amount, "支持成功！", "您已获得同等金额的备用金",
                                    ContextCompat.getColor(getContext(), R.color.colorZanPrice)).show();
                        } else {
                            new EvaluateTaskDialog(getContext(), model.data.amount, "你狠狠的踩了TA一脚", "您已获得同等金额的备用金",
                                    ContextCompat.getColor(getContext(), R.color.colorCaiPrice)).show();
                        }
                    } else if (model.errcode > 0 && model.errmsg != null && model.errmsg.length() > 0) {
                        Toast.makeText(getContext(), model.errmsg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (1 == type) {
                            Toast.makeText(getContext(), "支持失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "踩失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
}
