/*
 * Wraps a SmartRefreshLayout that holds a RecyclerView and an EmptyView, all inflated from
 * common_layout_recycler. Pull-down and pull-up gestures go to a single DragListener. The caller
 * loads its data, calls dragFinish to end the animation, and then switches between showEmptyView
 * and showContentView. Refresh and load-more both start disabled, so the caller must enable them
 * with setCanRefresh and setCanLoadMore. Each constructor runs init first, and the public methods
 * use refreshLayout and the header and footer without null checks.
 */
package com.lorrera.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorrera.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**  
* @description: 下拉刷新和上拉加载
*/  

public class PullToRefreshRecycleLayout extends FrameLayout {
    /**
     * Selects the header and footer palette in setLoaderColorMode. Lighter is applied during init.
     */
    public enum ColorModel {
        Lighter,
        Darker
    }

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;

    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Only one listener is held. A new one replaces the old, and null stops the forwarding.
     */
    private DragListener dragListener;

    /**
     * Exposes the inner list so the caller can configure it. The reference is null only if the
     * layout lacks the recycler id.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // Drag Listener
    //==============================================================================================

    public void setDragListener(DragListener l) {
        this.dragListener = l;
    }

    /**
     * Callbacks for the two gestures. Each passes this layout so the callback can call dragFinish
     * or the show methods on it.
     */
    public interface DragListener {

        /**
         * 下拉回调
         * @param layout
         */
        void drag2Downer(PullToRefreshRecycleLayout layout);

        /**
         * 上拉回调
         * @param layout
         */
        void drag2Upper(PullToRefreshRecycleLayout layout);
    }

    // Constructor
    //==============================================================================================

    public PullToRefreshRecycleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshRecycleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public PullToRefreshRecycleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The layout is attached to this FrameLayout, so the findViewById calls in
        // initSmartRefreshLayout search it.
        mInflater.inflate(R.layout.common_layout_recycler, this);
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        refreshLayout = findViewById(R.id.smart_refresh);
        // 关闭自动加载更多
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With no listener set the gesture reaches no one, and nothing ends the refresh
                // state until dragFinish is called.
                if (null != dragListener) {
                    dragListener.drag2Downer(PullToRefreshRecycleLayout.this);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (null != dragListener) {
                    dragListener.drag2Upper(PullToRefreshRecycleLayout.this);
                }
            }
        });

        // 默认不可下拉刷新，也不可上拉加载
        setCanRefresh(false);
        setCanLoadMore(false);

        // Header and footer are created in code rather than taken from the layout. They must exist
        // before setLoaderColorMode below uses them.
        classicsHeader = new ClassicsHeader(getContext());
        classicsFooter = new ClassicsFooter(getContext());

        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setRefreshFooter(classicsFooter);

        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableOverScrollDrag(true);

        setLoaderColorMode(ColorModel.Lighter);

        // If the layout lacks these ids, the fields stay null and the show methods skip them.
        recyclerView = findViewById(R.id.recycler);
        emptyView = findViewById(R.id.emptyView);
    }

    /**
     * 设置loader的颜色
     * @param model
     */
    public void setLoaderColorMode(ColorModel model) {

        // Darker swaps the two colours of the Lighter case, giving a gray accent and black
        // primary. Any other value, null included, takes the Lighter branch.
        if (model == ColorModel.Darker) {
            classicsHeader.setAccentColorId(R.color.colorPlateGray);
            classicsHeader.setPrimaryColorId(R.color.colorBlack);

            classicsFooter.setAccentColorId(R.color.colorPlateGray);
            classicsFooter.setPrimaryColorId(R.color.colorBlack);
        } else {
            classicsHeader.setAccentColorId(R.color.colorBlack);
            classicsHeader.setPrimaryColorId(R.color.colorPlateGray);

            classicsFooter.setAccentColorId(R.color.colorBlack);
            classicsFooter.setPrimaryColorId(R.color.colorPlateGray);
        }
    }

    // Operation
    //==============================================================================================

    /**
     * 设置是否可以上拉加载
     * @param canLoadMore
     */
    public void setCanLoadMore(boolean canLoadMore) {
        refreshLayout.setEnableLoadMore(canLoadMore);
    }

    /**
     * 设置是否可以下拉刷新
     * @param canRefresh
     */
    public void setCanRefresh(boolean canRefresh) {
        refreshLayout.setEnableRefresh(canRefresh);
    }

    /**
     * 下拉回调结束
     */
    private void drag2DownerFinish() {
        refreshLayout.finishRefresh();
    }

    /**
     * 上拉加载完成
     */
    private void drag2UpperFinish() {
        refreshLayout.finishLoadMore();
    }

    /**
     * 刷新数据结束，如下拉刷新或上拉加载更多后
     */
    public void dragFinish() {

        // Ends both the refresh and the load-more state, so the caller need not track which
        // gesture started the load.
        drag2DownerFinish();
        drag2UpperFinish();
    }

    /**
     * 展示没有数据
     */
    public void showEmptyView() {
        // Empty view and list are shown one at a time. showContentView reverses these two
        // settings.
        if (null != emptyView) {
            emptyView.setVisibility(VISIBLE);
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * 展示有数据的View
     */
    public void showContentView() {
        if (null != emptyView) {
            emptyView.setVisibility(GONE);
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(VISIBLE);
        }
    }
}
