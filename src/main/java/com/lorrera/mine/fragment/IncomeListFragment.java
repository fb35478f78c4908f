/*
 * Shows a vertical list of income entries fetched from the userReward list endpoint with status
 * "3". initView sets the layout manager and starts the first refresh. startRefreshData shows the
 * loading state only while no rows are held, sends a signed GET, and stores the parsed rows in
 * mList when the response has any. onFinished stops loading and, when mList holds rows, builds the
 * adapter on the first pass or hands it the new list on later passes.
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
import com.lorrera.model.IncomeListItemModel;
import com.lorrera.model.IncomeListModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IncomeListFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Assigned only in onSuccess and only when the response carries at least one row, so it keeps
     * the rows of the last non-empty response.
     */
    private List<IncomeListItemModel> mList;

    /**
     * Created lazily by initAdapter on the first result that has rows; later refreshes reuse it
     * through notifyDataListChanged.
     */
    private BaseAdapter<IncomeListItemModel, BaseHolder> adapter = null;

    public IncomeListFragment() {

    }

    public static IncomeListFragment newInstance() {
        IncomeListFragment fragment = new IncomeListFragment();
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_income_list;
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
        startRefreshData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void startRefreshData() {
        super.startRefreshData();
        // The loading indicator appears only when nothing is held yet, so a refresh over rows
        // already on screen does not cover them.
        if (CollectionUtil.isEmpty(mList)) {
            startLoading();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", "3");
        // SignUtil turns the URL and the status map into the RequestParams that xUtils sends as a
        // GET.
        RequestParams params = SignUtil.getRealParams("https://api.quizapp.example/api/userReward/list", map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<IncomeListModel> baseModel = GsonUtils.fromJson(result, new TypeToken<BaseModel<IncomeListModel>>() {
                    }.getType());
                    // An empty rows list leaves mList unchanged, so the rows from the previous
                    // refresh stay on screen.
                    if (baseModel.data.rows.size() > 0) {
                        mList = baseModel.data.rows;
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
                // xUtils calls onFinished after success, error or cancel, so the loading state is
                // cleared in each case before the adapter is touched.
                stopLoading();
                if (!CollectionUtil.isEmpty(mList)) {
                    initAdapter();
                }
            }
        });
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new BaseAdapter<IncomeListItemModel, BaseHolder>(R.layout.item_income_list, mList) {
                @Override
                protected void convert(BaseHolder helper, int position) {
                    // Reads the adapter's own list, which each refresh replaces with the new mList.
                    IncomeListItemModel model = mList.get(position);
                    TextView tvTitle = helper.getView(R.id.tv_title);
                    TextView tvTime = helper.getView(R.id.tv_time);
                    TextView tvPrice = helper.getView(R.id.tv_price);
                    tvTitle.setText(model.typeName);
                    tvTime.setText(model.formatcreatetime);
                    tvPrice.setText(model.amount);
                    // amount must be a numeric string, and its sign picks the colour. For example,
                    // "12.5" gets colorSerialTextColor3, "-3" gets colorZanPrice, and "0" gets
                    // colorPlateGray.
                    if (Double.parseDouble(model.amount) > 0) {
                        tvPrice.setTextColor(getResources().getColor(R.color.colorSerialTextColor3));
                    } else if (Double.parseDouble(model.amount) < 0){
                        tvPrice.setTextColor(getResources().getColor(R.color.colorZanPrice));
                    } else {
                        tvPrice.setTextColor(getResources().getColor(R.color.colorPlateGray));
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            // Later refreshes pass the replacement list into the existing adapter instead of
            // building a new one.
            adapter.notifyDataListChanged(mList);
        }
    }
}
