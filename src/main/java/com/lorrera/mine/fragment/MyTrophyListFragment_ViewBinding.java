/*
 * Connects the fragment's recyclerView to the recycler view inside the source and disconnects it
 * on unbind. The target is cleared first, so a repeat unbind throws.
 */
package com.lorrera.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

/**
 * Binds MyTrophyListFragment's trophy list from the inflated view.
 */
public class MyTrophyListFragment_ViewBinding implements Unbinder {
  private MyTrophyListFragment target;

  @UiThread
  public MyTrophyListFragment_ViewBinding(MyTrophyListFragment target, View source) {
    this.target = target;

    // Throws with the field name when the view is missing or of another type, so binding never
    // yields null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrophyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Stops the fragment from keeping the old view alive.
    target.recyclerView = null;
  }
}
