/*
 * Lists the users who supported or opposed one plan, for one tab of a detail screen, with a button
 * for the current user to add their own support or opposition. newInstance stores the tab type and
 * plan id as strings, initData reads them back, and initView labels the button by type and starts
 * the first load. startRefreshData fetches the list by GET with both values, keeps the earlier
 * list when the reply is an error or empty, and its onFinished builds the adapter or hands it the
 * new list. handleTask posts the vote and shows a reward dialog when the server reports an amount.
 */
package com.lorrera.square.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lorrera.model.SupportOrOpposeItemModel;
import com.lorrera.model.SupportOrOpposeModel;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SupportOrOpposeListFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.button_support_or_oppose)
    Button supportOrOpposeButton;

    /**
     * Replaced by each successful, non-empty load and read by row binding by position.
     */
    private List<SupportOrOpposeItemModel> mList;
    /**
     * Holds the tab type as text; initView parses it as an integer, with 1 for support and 2 for
     * oppose.
     */
    private String type = null;
    private String planid = null;

    /**
     * Created on the first load that returns entries.
     */
    private BaseAdapter<SupportOrOpposeItemModel, BaseHolder> adapter = null;

    public static SupportOrOpposeListFragment newInstance(String type, String planid) {
        SupportOrOpposeListFragment fragment = new SupportOrOpposeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SQUARE_DETAIL_TAB_TYPE", type);
        bundle.putString("PLAN_ID", planid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        type = getArguments().getString("SQUARE_DETAIL_TAB_TYPE");
        planid = getArguments().getString("PLAN_ID");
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

        supportOrOpposeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must be a decimal integer string, since parseInt throws on null or other
                // text.
                handleTask(Integer.parseInt(type));
            }
        });

        // Any type other than 1 or 2 keeps the button label set in the layout.
        if(1 == Integer.parseInt(type)){
            supportOrOpposeButton.setText("支持一下");
        }else if(2 == Integer.parseInt(type)){
            supportOrOpposeButton.setText("踩一下");
        }

        startRefreshData();
    }

    /**
     * 获取用户列表信息
     */
    @Override
    public void startRefreshData() {
        // The loading indicator is shown only while no entries are on screen yet.
        if (CollectionUtil.isEmpty(mList)) {
            startLoading();
        }

        Map<String, Object> map = new HashMap<>();
        // A type or plan id that fails TextUtil.isTextValid is sent as an empty string instead.
        map.put("type", TextUtil.isTextValid(type) ? type : "");
        map.put("planid", TextUtil.isTextValid(planid) ? planid : "");
        RequestParams params = SignUtil.getRealParams("https://api.taskapp.example/api/userCutDownPrice/list", map);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<SupportOrOpposeModel> model = GsonUtils.fromJson(result, new TypeToken<BaseModel<SupportOrOpposeModel>>() {
                    }.getType());

                    // An error or an empty rows list keeps the previously loaded entries.
                    if (model.errcode == 0 && model.data.rows.size() > 0) {
                        mList = model.data.rows;
                    }
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error; the adapter is built or updated only
                // when mList has entries.
                stopLoading();
                if (!CollectionUtil.isEmpty(mList)) {
                    initAdapter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }
        });
    }

    private void initAdapter() {
        if (adapter == null) {
            // Each row shows the user's nickname, the amount as text and the user's avatar.
            adapter = new BaseAdapter<SupportOrOpposeItemModel, BaseHolder>(R.layout.item_reward_info, mList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    SupportOrOpposeItemModel item = mList.get(position);
                    ImageView imageViewHead = holder.getView(R.id.iv_head);
                    TextView titleText = holder.getView(R.id.tv_title);
                    TextView priceText = holder.getView(R.id.tv_price);

                    titleText.setText(item.nickname);
                    priceText.setText(item.amount);
                    GlideUtil.loadHeadImage(getContext(), imageViewHead, item.headimgurl);
                }
            };

            recyclerView.setAdapter(adapter);
        } else {
            // Later loads pass the refreshed list to the existing adapter.
            adapter.notifyDataListChanged(mList);
        }
    }


    /**
     * 对任务进行点赞、踩操作
     * @param type
     */
    private void handleTask(final int type){
        if(!UserService.getInstance().isLogin()){
            showToast("您要先登录才能点赞或者踩哦~");
            goActivity(LoginActivity.class);
            return;
        }

        startLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("planid", planid);
        RequestParams params = SignUtil.getRealParams("https://api.taskapp.example/api/userCutDownPrice/edit", map);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<HandleTaskResultModel> model = GsonUtils.fromJson(result, new TypeToken<BaseModel<HandleTaskResultModel>>() {
                    }.getType());

                    // Success needs errcode 0 and a non-empty amount, and the dialog displays that
                    // amount; mList is left as it is.
                    if(model.errcode == 0 && model.data.amount != null && model.data.amount.length() > 0){
                        if(1 == type){
                            new EvaluateTaskDialog(getContext(), model.data.amount, "支持成功！", "您已获得同等金额的备用金", ContextCompat.getColor(getContext(), R.color.colorZanPrice)).show();
                        }else{
                            new EvaluateTaskDialog(getContext(), model.data.amount, "你狠狠的踩了TA一脚", "您已获得同等金额的备用金", ContextCompat.getColor(getContext(), R.color.colorCaiPrice)).show();
                        }
                    }else if(model.errcode > 0 && model.errmsg != null && model.errmsg.length() > 0){
                        showToast(model.errmsg);
                    }else{
                        showToast(1 == type ? "支持失败，请重试" : "踩失败，请重试");
                    }
                }
            }

            @Override
            public void onFinished() {
                stopLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_support_or_oppose_list;
    }
}
