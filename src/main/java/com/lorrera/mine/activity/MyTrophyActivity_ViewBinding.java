/*
 * Looks up the tab layout and view pager as required views and assigns them to MyTrophyActivity's
 * fields; a missing or mistyped view fails at bind time. unbind nulls both fields and may run only
 * once.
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

public class MyTrophyActivity_ViewBinding implements Unbinder {
  private MyTrophyActivity target;

  @UiThread
  public MyTrophyActivity_ViewBinding(MyTrophyActivity target) {
    // The decor view is the source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTrophyActivity_ViewBinding(MyTrophyActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrophyActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
  }
}
