/*
 * Connects WithdrawRemainActivity's nine view fields to their views by id, and sets them back to
 * null on unbind. The single-argument constructor searches the window's decor view, so the content
 * view must already be set. Each lookup uses findRequiredViewAsType, which fails when the id is
 * absent or the view has another type; the string passed along names the field in that error.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class WithdrawRemainActivity_ViewBinding implements Unbinder {
  private WithdrawRemainActivity target;

  @UiThread
  public WithdrawRemainActivity_ViewBinding(WithdrawRemainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRemainActivity_ViewBinding(WithdrawRemainActivity target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    target.addAccountIB = Utils.findRequiredViewAsType(source, R.id.ib_add_account, "field 'addAccountIB'", ImageButton.class);
    target.amountET = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'amountET'", EditText.class);
    target.withdrawButton = Utils.findRequiredViewAsType(source, R.id.button_withdraw, "field 'withdrawButton'", Button.class);
    target.withdrawAllButton = Utils.findRequiredViewAsType(source, R.id.button_withdraw_all, "field 'withdrawAllButton'", Button.class);
    target.remainTV = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'remainTV'", TextView.class);
    target.withoutAccountRL = Utils.findRequiredViewAsType(source, R.id.rl_without_account, "field 'withoutAccountRL'", RelativeLayout.class);
    target.withAccountRL = Utils.findRequiredViewAsType(source, R.id.rl_with_account, "field 'withAccountRL'", RelativeLayout.class);
    target.bankInfoTV = Utils.findRequiredViewAsType(source, R.id.tv_bankinfo, "field 'bankInfoTV'", TextView.class);
    target.accountNameTV = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'accountNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRemainActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views, so none of them stay
    // reachable through it after unbind.
    target.addAccountIB = null;
    target.amountET = null;
    target.withdrawButton = null;
    target.withdrawAllButton = null;
    target.remainTV = null;
    target.withoutAccountRL = null;
    target.withAccountRL = null;
    target.bankInfoTV = null;
    target.accountNameTV = null;
  }
}
