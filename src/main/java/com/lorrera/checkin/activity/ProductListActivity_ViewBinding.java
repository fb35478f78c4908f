/*
 * Binds ProductListActivity's tabLayout and mViewPager to the R.id.tab_layout and R.id.vp views
 * and clears both on unbind. Each lookup is required, so a missing or mistyped view fails at bind
 * time rather than leaving a null field. Unbinding drops the target first, so a second unbind is
 * refused.
 */
package com.lorrera.checkin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // With only the activity given, both views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type; the quoted field name appears in the exception
    // when either check fails.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // Throws if unbind was already called, since the target reference is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both view fields are set to null so the activity keeps no views after unbinding.
    target.tabLayout = null;
    target.mViewPager = null;
  }
}
