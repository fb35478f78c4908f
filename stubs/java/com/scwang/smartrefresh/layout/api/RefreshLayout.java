/*
 * Stand-in for the pull-to-refresh library's RefreshLayout type, written for this app from its
 * callers (PullToRefreshRecycleLayout). The listeners receive the layout as this type.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends a refresh started by a pull down.
     */
    void finishRefresh();

    /**
     * Ends a load started by a pull up.
     */
    void finishLoadMore();
}
