/*
 * Connects BuyTrophyActivity's view fields to views found by id under a root view, and clears them
 * again in unbind. The one-argument constructor uses the activity window's decor view as that root
 * and delegates to the two-argument one, which looks up each id, checks its type and assigns the
 * field. unbind works once: it drops its target before nulling the fields, and a second call
 * throws IllegalStateException.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class BuyTrophyActivity_ViewBinding implements Unbinder {
  /**
   * Remembers which activity to clear; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private BuyTrophyActivity target;

  @UiThread
  public BuyTrophyActivity_ViewBinding(BuyTrophyActivity target) {
    // The decor view is the top of the window's hierarchy, so every id inflated by setContentView
    // lies beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyTrophyActivity_ViewBinding(BuyTrophyActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the given class; the quoted
    // field description is used in that error message.
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTV'", TextView.class);
    target.userPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'userPhoneTV'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'userAddress'", TextView.class);
    target.productIV = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'productIV'", CardView.class);
    target.productNameTV = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productNameTV'", TextView.class);
    target.productPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'productPriceTV'", TextView.class);
    target.productFinalPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_product_final_price, "field 'productFinalPriceTV'", TextView.class);
    target.productRemainTV = Utils.findRequiredViewAsType(source, R.id.tv_product_remain, "field 'productRemainTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.totoalPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totoalPriceTV'", TextView.class);
    target.payButton = Utils.findRequiredViewAsType(source, R.id.button_pay, "field 'payButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTrophyActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding cannot be used again even if a later step fails.
    this.target = null;

    target.userNameTV = null;
    target.userPhoneTV = null;
    target.userAddress = null;
    target.productIV = null;
    target.productNameTV = null;
    target.productPriceTV = null;
    target.productFinalPriceTV = null;
    target.productRemainTV = null;
    target.recyclerView = null;
    target.totoalPriceTV = null;
    target.payButton = null;
  }
}
