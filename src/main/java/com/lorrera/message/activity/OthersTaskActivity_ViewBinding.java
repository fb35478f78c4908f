/*
 * Binds the nine views that OthersTaskActivity uses, from the pager and tab strip to the four
 * count labels, into the activity's fields, and drops them on unbind. Each id must exist in the
 * layout with the declared type, because each lookup fails when a view is absent or has another
 * type.
 */
package com.lorrera.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OthersTaskActivity_ViewBinding implements Unbinder {
  private OthersTaskActivity target;

  @UiThread
  public OthersTaskActivity_ViewBinding(OthersTaskActivity target) {
    // Looks the views up under the decor view, which holds them only once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OthersTaskActivity_ViewBinding(OthersTaskActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIV'", CircleImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTV'", TextView.class);
    target.saveValueTV = Utils.findRequiredViewAsType(source, R.id.tv_save_value, "field 'saveValueTV'", TextView.class);
    target.numTV1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'numTV1'", TextView.class);
    target.numTV2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'numTV2'", TextView.class);
    target.numTV3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'numTV3'", TextView.class);
    target.numTV4 = Utils.findRequiredViewAsType(source, R.id.tv_num4, "field 'numTV4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OthersTaskActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.mViewPager = null;
    target.tabLayout = null;
    target.headIV = null;
    target.nameTV = null;
    target.saveValueTV = null;
    target.numTV1 = null;
    target.numTV2 = null;
    target.numTV3 = null;
    target.numTV4 = null;
  }
}
