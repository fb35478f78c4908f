/*
 * Finds each view that SquareDetailActivity marks with @BindView and assigns it to the matching
 * field, then sets those fields back to null in unbind. findRequiredViewAsType fails when an id is
 * missing from the layout or has a different view type, and the quoted field name appears in that
 * error.
 */
package com.lorrera.square.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class SquareDetailActivity_ViewBinding implements Unbinder {
  private SquareDetailActivity target;

  /**
   * The one-argument form searches the activity's whole decor view, so the content layout must
   * already be set when this object is built.
   */
  @UiThread
  public SquareDetailActivity_ViewBinding(SquareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SquareDetailActivity_ViewBinding(SquareDetailActivity target, View source) {
    this.target = target;

    target.iconIV = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIV'", ImageView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTV'", TextView.class);
    target.detailTV = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'detailTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: the target is cleared first, so a second call throws. Afterwards
    // every bound view field is null, and any later use of those fields fails.
    SquareDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIV = null;
    target.headIV = null;
    target.nameTV = null;
    target.priceTV = null;
    target.detailTV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.mViewPager = null;
    target.tabLayout = null;
  }
}
