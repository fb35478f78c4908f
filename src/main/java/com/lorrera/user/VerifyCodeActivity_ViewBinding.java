/*
 * Looks up VerifyCodeActivity's five views by resource id when ButterKnife.bind runs, and clears
 * them again on unbind. findRequiredViewAsType throws if a view is missing from the layout or has
 * another type, so the layout needs all five ids with matching widget classes.
 */
package com.lorrera.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  private VerifyCodeActivity target;

  @UiThread
  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
    // Searches from the window's decor view, so the activity must bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target, View source) {
    this.target = target;

    target.backIB = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'backIB'", ImageButton.class);
    target.verifyCodeET = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'verifyCodeET'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'confirmButton'", Button.class);
    target.countDownTV = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDownTV'", TextView.class);
    target.verifyCodeSendHintTV = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_send_hint, "field 'verifyCodeSendHintTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeActivity target = this.target;
    // A repeated unbind fails at once, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIB = null;
    target.verifyCodeET = null;
    target.confirmButton = null;
    target.countDownTV = null;
    target.verifyCodeSendHintTV = null;
  }
}
