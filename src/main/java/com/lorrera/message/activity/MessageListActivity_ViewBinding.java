/*
 * Wires four views of the MessageListActivity layout into the activity's fields and clears them
 * again. The constructor looks each id up under the source view and casts it, and unbind nulls the
 * same fields, so each binding can be unbound only once.
 */
package com.lorrera.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.priceInfoRL = Utils.findRequiredViewAsType(source, R.id.rl_price_info, "field 'priceInfoRL'", RelativeLayout.class);
    target.priceDescTV = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'priceDescTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    // Clearing target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceInfoRL = null;
    target.priceDescTV = null;
    target.priceTV = null;
    target.recyclerView = null;
  }
}
