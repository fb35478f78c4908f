/*
 * Assigns the thirteen bound views of the add-withdraw-account form from the view tree and sets
 * all thirteen back to null in unbind. findRequiredViewAsType fails when an id is absent or its
 * view is not of the requested class, so the layout must contain every one of these ids with a
 * matching view type.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class AddWithdrawAccountActivity_ViewBinding implements Unbinder {
  private AddWithdrawAccountActivity target;

  @UiThread
  public AddWithdrawAccountActivity_ViewBinding(AddWithdrawAccountActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWithdrawAccountActivity_ViewBinding(AddWithdrawAccountActivity target, View source) {
    // target is kept so that unbind can reach the same activity later and clear its fields.
    this.target = target;

    target.nameET = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameET'", EditText.class);
    target.cardNumberET = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'cardNumberET'", EditText.class);
    target.bankNameET = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'bankNameET'", EditText.class);
    target.bankNameRL = Utils.findRequiredViewAsType(source, R.id.rl_bank_name, "field 'bankNameRL'", RelativeLayout.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    target.bankcardRL = Utils.findRequiredViewAsType(source, R.id.rl_bankcard, "field 'bankcardRL'", RelativeLayout.class);
    target.bankcardFlagIV = Utils.findRequiredViewAsType(source, R.id.iv_bankcard_flag, "field 'bankcardFlagIV'", ImageView.class);
    target.bankcardBgIV = Utils.findRequiredViewAsType(source, R.id.iv_bankcard_bg, "field 'bankcardBgIV'", ImageView.class);
    target.bankcardTV = Utils.findRequiredViewAsType(source, R.id.tv_bankcard, "field 'bankcardTV'", TextView.class);
    target.alipayRL = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'alipayRL'", RelativeLayout.class);
    target.alipayFlagIV = Utils.findRequiredViewAsType(source, R.id.iv_alipay_flag, "field 'alipayFlagIV'", ImageView.class);
    target.alipayBgIV = Utils.findRequiredViewAsType(source, R.id.iv_alipay_bg, "field 'alipayBgIV'", ImageView.class);
    target.alipayTV = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'alipayTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWithdrawAccountActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the views be released while the activity object still exists;
    // afterwards any use of these fields in the activity would hit null.
    target.nameET = null;
    target.cardNumberET = null;
    target.bankNameET = null;
    target.bankNameRL = null;
    target.saveButton = null;
    target.bankcardRL = null;
    target.bankcardFlagIV = null;
    target.bankcardBgIV = null;
    target.bankcardTV = null;
    target.alipayRL = null;
    target.alipayFlagIV = null;
    target.alipayBgIV = null;
    target.alipayTV = null;
  }
}
