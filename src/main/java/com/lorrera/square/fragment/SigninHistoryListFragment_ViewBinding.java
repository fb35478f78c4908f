/*
 * Binds the fragment's recyclerView to the view with id recycler from the source and clears it on
 * unbind. Because the target is nulled before the field, any second unbind throws.
 */
package com.lorrera.square.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

/**
 * Binds SigninHistoryListFragment's check-in history list from the inflated view.
 */
public class SigninHistoryListFragment_ViewBinding implements Unbinder {
  private SigninHistoryListFragment target;

  @UiThread
  public SigninHistoryListFragment_ViewBinding(SigninHistoryListFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the source has no RecyclerView under this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninHistoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the list view so it does not outlive the fragment's view.
    target.recyclerView = null;
  }
}
