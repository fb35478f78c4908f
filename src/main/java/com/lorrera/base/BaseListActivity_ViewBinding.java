/*
 * Binds BaseListActivity's pullLayout to the R.id.refreshLayout view and clears it again on
 * unbind.
 */
package com.lorrera.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;
import com.lorrera.view.PullToRefreshRecycleLayout;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    // With only the activity given, the window's decor view is the root the view is looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    this.target = target;

    // Required binding: a missing view or one of the wrong type throws instead of leaving
    // pullLayout null.
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'pullLayout'", PullToRefreshRecycleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLayout = null;
  }
}
