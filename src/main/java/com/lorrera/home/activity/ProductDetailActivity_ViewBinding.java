/*
 * Binds the nine view fields of ProductDetailActivity to views found by id, and clears them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * one searches any source view it is given. unbind sets the stored target and each bound field to
 * null, and it throws if it is called a second time.
 */
package com.lorrera.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    // Each lookup passes a description of its field so that a failed lookup names the field
    // involved; the ids and view classes here must match the layout.
    target.productBgImageView = Utils.findRequiredViewAsType(source, R.id.iv_product_bg, "field 'productBgImageView'", ImageView.class);
    target.remainCountTV = Utils.findRequiredViewAsType(source, R.id.tv_remain_count, "field 'remainCountTV'", TextView.class);
    target.productNameTV = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productNameTV'", TextView.class);
    target.goalPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_goal_price, "field 'goalPriceTV'", TextView.class);
    target.jdPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_jd_price, "field 'jdPriceTV'", TextView.class);
    target.productDetailButton = Utils.findRequiredViewAsType(source, R.id.button_product_detail, "field 'productDetailButton'", Button.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'backImageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the null check above and
    // throws instead of clearing them again.
    this.target = null;

    target.productBgImageView = null;
    target.remainCountTV = null;
    target.productNameTV = null;
    target.goalPriceTV = null;
    target.jdPriceTV = null;
    target.productDetailButton = null;
    target.mViewPager = null;
    target.tabLayout = null;
    target.backImageButton = null;
  }
}
