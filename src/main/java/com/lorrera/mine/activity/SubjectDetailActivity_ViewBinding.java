/*
 * Stores the recycler view from the source into the activity's recyclerView and nulls it on
 * unbind. Without a source view, the lookup runs over the window's decor view. Unbind works once;
 * after that it throws.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

/**
 * Binds SubjectDetailActivity's reward list, from the decor view when no source view is given.
 */
public class SubjectDetailActivity_ViewBinding implements Unbinder {
  private SubjectDetailActivity target;

  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
    // Searching the decor view finds the list only after the content view is set, so binding
    // earlier fails with an exception.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target, View source) {
    this.target = target;

    // A missing view, or one that is not a RecyclerView, throws here with the field named.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the held view so it can be freed with the window.
    target.recyclerView = null;
  }
}
