/*
 * Looks up LoginActivity's close button and two sign-in rows by resource id when ButterKnife.bind
 * runs, and clears them on unbind.
 */
package com.lorrera.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the search root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.closeIB = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeIB'", ImageButton.class);
    target.wxLoginRL = Utils.findRequiredViewAsType(source, R.id.rl_wx_login, "field 'wxLoginRL'", RelativeLayout.class);
    target.qqLoginRL = Utils.findRequiredViewAsType(source, R.id.rl_qq_login, "field 'qqLoginRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIB = null;
    target.wxLoginRL = null;
    target.qqLoginRL = null;
  }
}
