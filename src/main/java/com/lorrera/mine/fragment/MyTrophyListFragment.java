/*
 * Shows the user's trophies for one status in a two-column staggered grid, and opens payment for a
 * tapped one. newInstance stores the status in the arguments, and initData reads it back. initView
 * registers a pay-finished receiver, sets up the grid and starts the first load. Each load fetches
 * that status's list from the signed endpoint and keeps the rows in mList; when the request
 * finishes, the adapter is built or refreshed. A successful payment broadcast starts a reload, and
 * onDestroy unregisters the receiver that initView registered.
 */
package com.lorrera.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.model.BaseModel;
import com.lorrera.model.CreateOrderModel;
import com.lorrera.model.MyTrophyItemModel;
import com.lorrera.model.MyTrophyModel;
import com.lorrera.pay.PayActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTrophyListFragment  extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Last non-empty row list from the server. It stays null until a load returns rows, and an
     * empty response leaves the previous rows in place.
     */
    private List<MyTrophyItemModel> mList;
    private BaseAdapter<MyTrophyItemModel,BaseHolder> adapter = null;
    public static MyTrophyListFragment newInstance(int status) {
        MyTrophyListFragment fragment = new MyTrophyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TROPHY_STATUS_KEY",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Trophy status sent as the status query parameter; initData sets it from the
     * TROPHY_STATUS_KEY argument.
     */
    private int status;
    @Override
    public void initData() {
           status = getArguments().getInt("TROPHY_STATUS_KEY");
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_trophy_list;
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView on the same activity.
        getActivity().unregisterReceiver(mPayReceiver);
    }

    @Override
    public void initView(View view) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Pay.ACTION_PAY_FINISHED");
        // Registered on the activity for this exact action string, which onReceive checks again
        // before it reads the result.
        getActivity().registerReceiver(mPayReceiver,intentFilter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        startRefreshData();
    }

    final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals("Pay.ACTION_PAY_FINISHED",intent.getAction())){
                // A missing extra reads as -1, so only an explicit 0 refreshes; any other code is
                // ignored.
                int errCode = intent.getIntExtra("Pay.EXTRA_RESULT", -1);
                if (errCode == 0) //成功
                    startRefreshData();
            }
        }
    };

    @Override
    public void startRefreshData() {
        super.startRefreshData();
        // The loading indicator appears only while nothing is shown, so a reload after a payment
        // keeps the current grid visible.
        if(CollectionUtil.isEmpty(mList))startLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("status",status);

        String url = "https://api.app-backend.example/api/product/myspoils";
        // SignUtil turns the URL and the status map into the request parameters sent with the GET.
        RequestParams realParams = SignUtil.getRealParams(url,params);

        x.http().get(realParams,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result!=null){
                    Type type = new TypeToken<BaseModel<MyTrophyModel>>(){}.getType();
                    BaseModel<MyTrophyModel> listBaseModel = GsonUtils.fromJson(result,type);
                    // Rows are taken only when the list is non-empty; zero rows leave mList
                    // unchanged.
                    if(listBaseModel.data.rows.size()>0){
                        mList=listBaseModel.data.rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only show a toast. onFinished still runs afterwards and redraws from
                // whatever mList holds.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopLoading();
                // onFinished follows success, error and cancel alike, so stopping the loading
                // indicator and building the adapter happen here once per request.
                if(!CollectionUtil.isEmpty(mList)){
                    initAdapter();
                }
            }
        });
    }

    private void initAdapter() {
        // The first call creates and attaches the adapter, and later calls hand it the new list:
        // convert reads the adapter's own list, the click handler the fragment's mList field.
        if(adapter == null){
            adapter = new BaseAdapter<MyTrophyItemModel, BaseHolder>(R.layout.item_my_trophy_list,mList) {
                @Override
                protected void convert(BaseHolder helper, int position) {
                    MyTrophyItemModel trophyItemModel = mList.get(position);
                    ImageView coverView = helper.getView(R.id.iv_cover);
                    TextView titleView = helper.getView(R.id.tv_title);
                    TextView goalPriceView = helper.getView(R.id.tv_goal_price);
                    TextView remainCountView = helper.getView(R.id.tv_remain_count);

                    GlideUtil.loadHeadImage(getContext(), coverView, trophyItemModel.productimgurl);
                    titleView.setText(trophyItemModel.productname);
                    // Both amounts are shown as the raw strings from the model, each after a fixed
                    // label.
                    goalPriceView.setText("最终价 ￥"+trophyItemModel.currentamount);
                    remainCountView.setText("共优惠 ￥"+trophyItemModel.discountamount);
                }
            };
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MyTrophyItemModel trophyItemModel = mList.get(position);
                    Intent intent = new Intent(getActivity(), PayActivity.class);
                    CreateOrderModel orderModel = new CreateOrderModel();
                    orderModel.createOrderType = CreateOrderModel.CreateOrderType.CreateOrderTypeTrophy;
                    // currentamount is a decimal string that is truncated to whole units; for
                    // example, "99.90" parses to 99.9 and becomes 99.
                    orderModel.totalprice = (int)Double.parseDouble(trophyItemModel.currentamount);
                    orderModel.planid = trophyItemModel.planid;
                    orderModel.productid=trophyItemModel.productid;
                    // PayActivity receives the order under this key; putExtra accepts the model
                    // only because it is Serializable or Parcelable.
                    intent.putExtra("CREATE_ORDER_MODEL_KEY",orderModel);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataListChanged(mList);
        }
    }
}
