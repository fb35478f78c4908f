/*
 * Fills the fragment's recyclerView from the view with id recycler on binding and empties it on
 * unbind. A second unbind on the same binding throws.
 */
package com.lorrera.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

/**
 * Binds GoalTaskFragment's task list from the inflated view.
 */
public class GoalTaskFragment_ViewBinding implements Unbinder {
  private GoalTaskFragment target;

  @UiThread
  public GoalTaskFragment_ViewBinding(GoalTaskFragment target, View source) {
    this.target = target;

    // A missing view or one of another type throws here, naming the field in the message, instead
    // of binding null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field keeps the fragment from holding the destroyed view hierarchy.
    target.recyclerView = null;
  }
}
