/*
 * Connects PayActivity's three view fields to views in its layout by id and clears them again. The
 * one-argument constructor looks the views up in the activity's window decor view.
 * findRequiredViewAsType fails when a view with that id is missing, naming the field in its
 * message. unbind nulls the target before clearing the fields, so a second call throws
 * IllegalStateException rather than clearing twice.
 */
package com.lorrera.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.payButton = Utils.findRequiredViewAsType(source, R.id.button_pay, "field 'payButton'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tobePayedPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_tobepayed_price, "field 'tobePayedPriceTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind lands here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payButton = null;
    target.recyclerView = null;
    target.tobePayedPriceTV = null;
  }
}
