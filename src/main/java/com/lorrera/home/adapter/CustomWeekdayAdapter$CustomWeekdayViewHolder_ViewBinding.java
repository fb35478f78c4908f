/*
 * Attaches the single weekday button of a layout to a CustomWeekdayAdapter.CustomWeekdayViewHolder
 * and detaches it again. The constructor finds the button by id, and unbind nulls both the holder
 * field and its own target.
 */
package com.lorrera.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class CustomWeekdayAdapter$CustomWeekdayViewHolder_ViewBinding implements Unbinder {
  private CustomWeekdayAdapter.CustomWeekdayViewHolder target;

  @UiThread
  public CustomWeekdayAdapter$CustomWeekdayViewHolder_ViewBinding(
      CustomWeekdayAdapter.CustomWeekdayViewHolder target, View source) {
    this.target = target;

    // Throws, naming weekdayButton, when the id is absent or the view is not a Button.
    target.weekdayButton = Utils.findRequiredViewAsType(source, R.id.button_weekday, "field 'weekdayButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomWeekdayAdapter.CustomWeekdayViewHolder target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weekdayButton = null;
  }
}
