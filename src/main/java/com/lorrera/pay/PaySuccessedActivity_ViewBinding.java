/*
 * Binds and clears the two button fields of PaySuccessedActivity. The constructors look the
 * buttons up by id in the window's decor view, and unbind sets the fields back to null.
 */
package com.lorrera.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class PaySuccessedActivity_ViewBinding implements Unbinder {
  private PaySuccessedActivity target;

  @UiThread
  public PaySuccessedActivity_ViewBinding(PaySuccessedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessedActivity_ViewBinding(PaySuccessedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a Button, so a layout
    // mismatch shows up at bind time.
    target.firstButton = Utils.findRequiredViewAsType(source, R.id.button_first, "field 'firstButton'", Button.class);
    target.secondButton = Utils.findRequiredViewAsType(source, R.id.button_second, "field 'secondButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessedActivity target = this.target;
    // Because target is nulled below, a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstButton = null;
    target.secondButton = null;
  }
}
