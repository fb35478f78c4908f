/*
 * Lists the user's withdrawal records in a vertical list, one row per record. initView sets the
 * layout manager and starts a load. Each load fetches the signed withdrawals endpoint with no
 * parameters and keeps the rows in mList. When the request finishes, the adapter is built once or
 * handed the new rows. Each row shows the payout account chosen by paytype, the time, the amount,
 * and a status label and colors chosen by status.
 */
package com.lorrera.mine.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.model.BaseModel;
import com.lorrera.model.WithdrawListItemModel;
import com.lorrera.model.WithdrawListModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WithdrawListFragment  extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Holds the latest non-empty rows. It is null before the first load that returns rows, and an
     * empty response keeps the old rows.
     */
    private List<WithdrawListItemModel> mList;
    private BaseAdapter<WithdrawListItemModel,BaseHolder> adapter = null;
    public static WithdrawListFragment newInstance() {
        WithdrawListFragment fragment = new WithdrawListFragment();
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_withdraw_list;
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
        // Rows appear top to bottom in the order the server returns them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        startRefreshData();
    }

    @Override
    public void startRefreshData() {
        super.startRefreshData();
        // The loading indicator shows only while there is nothing to display.
        if(CollectionUtil.isEmpty(mList))startLoading();

        String url = "https://api.app-backend.example/api/withdrawals/list";
        // The request carries no parameters of its own; SignUtil builds it from the URL alone.
        RequestParams realParams = SignUtil.getRealRequestWithNoParams(url);

        x.http().get(realParams,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result!=null){
                    Type type = new TypeToken<BaseModel<WithdrawListModel>>(){}.getType();
                    BaseModel<WithdrawListModel> listBaseModel = GsonUtils.fromJson(result,type);
                    // Only a non-empty row list replaces mList.
                    if(listBaseModel.data.rows.size()>0){
                        mList=listBaseModel.data.rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error message is shown as a toast, and onFinished still follows.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopLoading();
                // onFinished runs after success, error or cancel, so an earlier list is handed to
                // the adapter again even when a reload fails.
                if(!CollectionUtil.isEmpty(mList)){
                    initAdapter();
                }
            }
        });
    }

    private void initAdapter() {
        // The first call creates and attaches the adapter, and later calls hand it the new list,
        // which convert reads.
        if(adapter == null){
            adapter = new BaseAdapter<WithdrawListItemModel, BaseHolder>(R.layout.item_withdraw_list,mList) {
                @Override
                protected void convert(BaseHolder helper, int position) {
                    WithdrawListItemModel withdrawListItemModel = mList.get(position);
                    TextView accountView = helper.getView(R.id.tv_title);
                    TextView timeView = helper.getView(R.id.tv_time);
                    TextView statusView = helper.getView(R.id.tv_status);
                    TextView priceView = helper.getView(R.id.tv_price);
                    // paytype 1 shows the bank name with the bank number in parentheses, and 2 and
                    // 3 show payaccount after a fixed label. Any other value sets no text, so the
                    // view keeps whatever account text it already had.
                    if(1==withdrawListItemModel.paytype){
                        accountView.setText(withdrawListItemModel.bankname+"("+withdrawListItemModel.bankno+")");
                    } else  if(2 ==withdrawListItemModel.paytype){
                        accountView.setText("支付宝("+withdrawListItemModel.payaccount+")");
                    } else if(3 ==withdrawListItemModel.paytype){
                        accountView.setText("微信"+"("+withdrawListItemModel.payaccount+")");
                    }
                    timeView.setText(withdrawListItemModel.formatpaytime);
                    priceView.setText(withdrawListItemModel.amount);
                    // Status 0 is pending and 1 is succeeded, and both color the amount with the
                    // goal-price color. Every other value is treated as failed: it grays the
                    // amount and appends remark to the label.
                    if(withdrawListItemModel.status==0){
                        priceView.setTextColor(getResources().getColor(R.color.colorGoalPrice));
                        statusView.setText("待提现");
                        statusView.setTextColor(getResources().getColor(R.color.colorPlateGray));
                    } else if(1==withdrawListItemModel.status){
                        priceView.setTextColor(getResources().getColor(R.color.colorGoalPrice));
                        statusView.setText("提现成功");
                        statusView.setTextColor(getResources().getColor(R.color.colorSerialTextColor3));

                    } else{
                        priceView.setTextColor(getResources().getColor(R.color.colorPlateGray));
                        statusView.setText("提现失败："+withdrawListItemModel.remark);
                        statusView.setTextColor(getResources().getColor(R.color.colorRejected));
                    }

                }
            };
            // The adapter is attached only on the first load that returns rows; until then the
            // list has no adapter.
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataListChanged(mList);
        }
    }
}
