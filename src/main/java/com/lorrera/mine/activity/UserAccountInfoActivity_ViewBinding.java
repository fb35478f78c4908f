/*
 * Binds UserAccountInfoActivity's four view fields to their layout ids and clears them on unbind.
 * The one-argument constructor searches from the window's decor view, while the two-argument one
 * can search any given root.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class UserAccountInfoActivity_ViewBinding implements Unbinder {
  private UserAccountInfoActivity target;

  @UiThread
  public UserAccountInfoActivity_ViewBinding(UserAccountInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAccountInfoActivity_ViewBinding(UserAccountInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type, so the layout must contain all four views.
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTV'", TextView.class);
    target.detailRL = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'detailRL'", RelativeLayout.class);
    target.withdrawRL = Utils.findRequiredViewAsType(source, R.id.rl_withdraw, "field 'withdrawRL'", RelativeLayout.class);
    target.backIB = Utils.findRequiredViewAsType(source, R.id.title_btn_back, "field 'backIB'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountInfoActivity target = this.target;
    // target is set to null before the fields are cleared, so calling unbind twice throws here
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTV = null;
    target.detailRL = null;
    target.withdrawRL = null;
    target.backIB = null;
  }
}
