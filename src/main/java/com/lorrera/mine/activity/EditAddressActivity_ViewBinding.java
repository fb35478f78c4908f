/*
 * Looks up the edit-address views in a source view, stores them in the activity's fields, and
 * sends clicks on the address field and the confirm button to the activity's single onClick
 * method. It keeps those two clickable views in its own fields so that unbind can later detach
 * their listeners. unbind clears every field and listener, and it may run only once: a second call
 * throws IllegalStateException.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrera.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  private EditAddressActivity target;

  private View view2131296381;

  private View view2131296303;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    // Uses the window's decor view as the source, so it only works once the activity's layout has
    // been set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The address view is looked up once as a plain View so that the same reference can be cast
    // into the field, stored for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onClick'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", TextView.class);
    view2131296381 = view;
    // DebouncingOnClickListener drops rapid repeat clicks; both clickable views call the same
    // target.onClick, which must branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ckDefault = Utils.findRequiredViewAsType(source, R.id.ck_default, "field 'ckDefault'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressActivity target = this.target;
    // Guards against a second unbind: target is nulled before the fields, so a repeated call fails
    // here instead of on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etDetail = null;
    target.btnConfirm = null;
    target.ckDefault = null;

    // The listeners are detached so the anonymous listeners, which capture target, no longer
    // reference the activity after unbind.
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
  }
}
