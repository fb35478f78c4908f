/*
 * Connects the three views of one day cell to a CustomDayAdapter.CustomWDayViewHolder and later
 * detaches them. The constructor looks up each view by id in the source layout, and unbind clears
 * both the holder fields and its own target reference.
 */
package com.lorrera.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class CustomDayAdapter$CustomWDayViewHolder_ViewBinding implements Unbinder {
  private CustomDayAdapter.CustomWDayViewHolder target;

  @UiThread
  public CustomDayAdapter$CustomWDayViewHolder_ViewBinding(
      CustomDayAdapter.CustomWDayViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or the
    // view is not of the stated class.
    target.dayRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'dayRelativeLayout'", RelativeLayout.class);
    target.dayTV = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTV'", TextView.class);
    target.dayFlagTV = Utils.findRequiredViewAsType(source, R.id.tv_day_flag, "field 'dayFlagTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDayAdapter.CustomWDayViewHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayRelativeLayout = null;
    target.dayTV = null;
    target.dayFlagTV = null;
  }
}
