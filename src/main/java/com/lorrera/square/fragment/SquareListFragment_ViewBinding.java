/*
 * Binds two fields, the refresh layout and the list, from the inflated view, and clears both on
 * unbind. The target is nulled first, so only one unbind succeeds.
 */
package com.lorrera.square.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

/**
 * Binds SquareListFragment's refresh layout and list from the inflated view.
 */
public class SquareListFragment_ViewBinding implements Unbinder {
  private SquareListFragment target;

  @UiThread
  public SquareListFragment_ViewBinding(SquareListFragment target, View source) {
    this.target = target;

    // Each lookup throws when its view is missing or of the wrong type. A layout lacking either id
    // fails here at binding, not later on first use.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both references are dropped so neither keeps the old view tree alive.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
