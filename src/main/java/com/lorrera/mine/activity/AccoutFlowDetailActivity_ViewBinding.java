/*
 * Assigns the activity's tabLayout and mViewPager from the view tree and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when an id is missing or its view has the wrong type.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class AccoutFlowDetailActivity_ViewBinding implements Unbinder {
  private AccoutFlowDetailActivity target;

  @UiThread
  public AccoutFlowDetailActivity_ViewBinding(AccoutFlowDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccoutFlowDetailActivity_ViewBinding(AccoutFlowDetailActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccoutFlowDetailActivity target = this.target;
    // unbind works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
  }
}
