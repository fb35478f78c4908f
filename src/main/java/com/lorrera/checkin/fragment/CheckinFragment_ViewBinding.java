/*
 * Binds CheckinFragment's five view fields to the views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.lorrera.checkin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class CheckinFragment_ViewBinding implements Unbinder {
  private CheckinFragment target;

  @UiThread
  public CheckinFragment_ViewBinding(CheckinFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has another type, so the layout must carry all five ids.
    target.withoutContentLayout = Utils.findRequiredViewAsType(source, R.id.fl_without_content, "field 'withoutContentLayout'", FrameLayout.class);
    target.withContentLayout = Utils.findRequiredViewAsType(source, R.id.fl_with_content, "field 'withContentLayout'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.goShoppingButton = Utils.findRequiredViewAsType(source, R.id.button_go_shopping, "field 'goShoppingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckinFragment target = this.target;
    // Unbind works once: target is nulled first, so a second call throws. Nulling the fragment's
    // fields drops its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withoutContentLayout = null;
    target.withContentLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.goShoppingButton = null;
  }
}
