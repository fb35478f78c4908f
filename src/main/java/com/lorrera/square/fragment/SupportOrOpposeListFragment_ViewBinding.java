/*
 * Binds a SupportOrOpposeListFragment's recycler view and vote button to the views with those ids
 * under the source view, and nulls both fields on unbind.
 */
package com.lorrera.square.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class SupportOrOpposeListFragment_ViewBinding implements Unbinder {
  private SupportOrOpposeListFragment target;

  @UiThread
  public SupportOrOpposeListFragment_ViewBinding(SupportOrOpposeListFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.supportOrOpposeButton = Utils.findRequiredViewAsType(source, R.id.button_support_or_oppose, "field 'supportOrOpposeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportOrOpposeListFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.supportOrOpposeButton = null;
  }
}
