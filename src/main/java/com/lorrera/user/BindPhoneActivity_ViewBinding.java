/*
 * Fills BindPhoneActivity's three view fields by resource id when ButterKnife.bind runs, and
 * clears them again on unbind.
 */
package com.lorrera.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searching from the window's decor view means the activity's content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.backIB = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'backIB'", ImageButton.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneET'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'confirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIB = null;
    target.phoneET = null;
    target.confirmButton = null;
  }
}
