/*
 * Connects UpgradeToVipActivity's two bound fields to views in its layout and clears them again on
 * unbind.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class UpgradeToVipActivity_ViewBinding implements Unbinder {
  private UpgradeToVipActivity target;

  @UiThread
  public UpgradeToVipActivity_ViewBinding(UpgradeToVipActivity target) {
    // Searches from the window's decor view, the same root ButterKnife.bind uses for an activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeToVipActivity_ViewBinding(UpgradeToVipActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.openButton = Utils.findRequiredViewAsType(source, R.id.button_open, "field 'openButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeToVipActivity target = this.target;
    // A second unbind fails here because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.openButton = null;
  }
}
