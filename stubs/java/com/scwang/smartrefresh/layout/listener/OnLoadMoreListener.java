/*
 * Stand-in for the pull-to-refresh library's load-more listener, written for this app from its
 * callers. SmartRefreshLayout calls it when a pull up at the end is released past the footer.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshlayout);
}
