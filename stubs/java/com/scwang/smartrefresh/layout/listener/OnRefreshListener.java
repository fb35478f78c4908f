/*
 * Stand-in for the pull-to-refresh library's refresh listener, written for this app from its
 * callers. SmartRefreshLayout calls it when a pull down is released past the header.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
