/*
 * Runs a pull-to-refresh list screen whose request, adapter and reply parsing come from
 * subclasses. onCreate sets the layout, binds pullLayout and calls initView, which sets up a
 * vertical RecyclerView and starts the first loadData; each later pull-down calls loadData again.
 * A reply with ret 0 refills mDataList through initAdapter, which makes the adapter once and then
 * only notifies it. Success, error and cancel each end the drag with dragFinish.
 */
package com.lorrera.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.model.BaseBean;
import com.lorrera.model.BaseListBean;
import com.lorrera.view.PullToRefreshRecycleLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Base screen for a pull-to-refresh list: subclasses supply the request, the adapter and the
 * parser, and every successful refresh replaces mDataList.
 */
public abstract class BaseListActivity<T> extends BaseActivity{
    private RecyclerView recycler;
    public List<T> mDataList = new ArrayList<>();
    public BaseAdapter<T,BaseHolder> adapter;

    @BindView(R.id.refreshLayout)
    PullToRefreshRecycleLayout pullLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        // The layout must be set before ButterKnife.bind, since binding looks up
        // R.id.refreshLayout in it and pullLayout is needed by initView.
        setContentView(getContentViewID());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        showBackBtn();
        recycler = pullLayout.getRecyclerView();
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        pullLayout.setCanRefresh(true);
        // Load-more is off, so drag2Upper is left empty and only a pull-down reloads.
        pullLayout.setCanLoadMore(false);
        pullLayout.setDragListener(new PullToRefreshRecycleLayout.DragListener() {
            @Override
            public void drag2Upper(PullToRefreshRecycleLayout layout) {
            }
            @Override
            public void drag2Downer(PullToRefreshRecycleLayout layout) {
                loadData();
            }
        });
        // First load runs as soon as the view is ready, without waiting for a pull.
        loadData();
    }

    public void loadData(){
        RequestParams params = getRequestParams();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse or a non-zero ret skips the refill, keeping the current rows and
                // empty or content view.
                BaseBean<BaseListBean<T>> baseBean = parseResult(result);
                if (baseBean != null && baseBean.ret == 0){//成功
                    // Cleared only for a good answer, so each one replaces the rows rather than
                    // appending to them, and a refused one keeps the rows shown.
                    mDataList.clear();
                    initAdapter(baseBean.data.rows);
                    if(mDataList.isEmpty()){
                        pullLayout.showEmptyView();
                    }else{
                        pullLayout.showContentView();
                    }
                }
                // Called whatever ret was, so the refresh indicator stops even when the reply is
                // refused.
                pullLayout.dragFinish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The application context is used for the toast, so it can show even if this
                // screen is closing.
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
                pullLayout.dragFinish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(),e.getMessage(),Toast.LENGTH_LONG).show();
                pullLayout.dragFinish();
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * A null list adds nothing, yet the adapter is still created or notified, so a reply with no
     * rows still shows as empty.
     */
    public void initAdapter(List<T> datas) {
        if (datas != null) {
            mDataList.addAll(datas);
        }
        initAdapter();
    }

    public void initAdapter() {
        // The adapter is made only on the first good reply, from newBaseAdapter, and then reused
        // for every refresh.
        if (adapter == null) {
            adapter = newBaseAdapter();
            recycler.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Subclasses may return another layout, but it must hold R.id.refreshLayout or binding fails.
     */
    public int getContentViewID(){
        return R.layout.activity_common_recycler;
    }

    public abstract RequestParams getRequestParams();

    public abstract BaseAdapter<T,BaseHolder> newBaseAdapter();


    /**
     * Returning null counts as a failed load.
     */
    public abstract BaseBean<BaseListBean<T>> parseResult(String result);
}
