/*
 * Wires WithdrawAccountListActivity's btnAdd to the view with id btn_add, on top of the fields the
 * base list binding sets, and clears it again on unbind. The single-argument constructor binds
 * against the window's decor view.
 */
package com.lorrera.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.lorrera.R;
import com.lorrera.base.BaseListActivity_ViewBinding;

public class WithdrawAccountListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private WithdrawAccountListActivity target;

  @UiThread
  public WithdrawAccountListActivity_ViewBinding(WithdrawAccountListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawAccountListActivity_ViewBinding(WithdrawAccountListActivity target, View source) {
    // Base fields are bound first; unbind reverses the order, clearing btnAdd before calling
    // super.
    super(target, source);

    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  public void unbind() {
    WithdrawAccountListActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;

    super.unbind();
  }
}
