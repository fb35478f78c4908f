/*
 * Binds the three view fields of CustomGoalActivity to views found by id, and clears them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any given source view. unbind sets the stored target and each bound field back to null.
 */
package com.lorrera.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class CustomGoalActivity_ViewBinding implements Unbinder {
  private CustomGoalActivity target;

  @UiThread
  public CustomGoalActivity_ViewBinding(CustomGoalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomGoalActivity_ViewBinding(CustomGoalActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.customGoalLayout = Utils.findRequiredViewAsType(source, R.id.ll_custom_goal, "field 'customGoalLayout'", RelativeLayout.class);
    target.bgMaskRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bg_mask, "field 'bgMaskRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomGoalActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.customGoalLayout = null;
    target.bgMaskRelativeLayout = null;
  }
}
