/*
 * Binds the views of a MineFragment layout to that fragment's fields, and clears them again. The
 * constructor looks up one view that must exist and four that may be absent. Unbind nulls the same
 * five fields and works only once, because it drops the target first.
 */
package com.lorrera.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The settings button is required: the required lookup throws if the id is absent or the view
    // is not an ImageButton, and names the quoted field in the message.
    target.settingIB = Utils.findRequiredViewAsType(source, R.id.ib_setting, "field 'settingIB'", ImageButton.class);
    // Optional lookups leave the field null when the layout has no view with that id.
    target.loginOrSigninButton = Utils.findOptionalViewAsType(source, R.id.button_login_or_signin, "field 'loginOrSigninButton'", Button.class);
    target.headerPlaceholderImageView = Utils.findOptionalViewAsType(source, R.id.iv_header_placeholder, "field 'headerPlaceholderImageView'", ImageView.class);
    target.logoutStatusRecycler = Utils.findOptionalViewAsType(source, R.id.recycler_logout_status, "field 'logoutStatusRecycler'", RecyclerView.class);
    target.loginStatusRecycler = Utils.findOptionalViewAsType(source, R.id.recycler_login_status, "field 'loginStatusRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingIB = null;
    target.loginOrSigninButton = null;
    target.headerPlaceholderImageView = null;
    target.logoutStatusRecycler = null;
    target.loginStatusRecycler = null;
  }
}
