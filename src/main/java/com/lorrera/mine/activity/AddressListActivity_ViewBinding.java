/*
 * Extends the base list binding: super binds the base class's fields first, then this class binds
 * btnAdd. unbind clears btnAdd before handing off to super.unbind, and throws if called a second
 * time.
 */
package com.lorrera.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.lorrera.R;
import com.lorrera.base.BaseListActivity_ViewBinding;

public class AddressListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private AddressListActivity target;

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    // target is nulled on the first call, which makes a repeated unbind throw before super.unbind
    // runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;

    super.unbind();
  }
}
