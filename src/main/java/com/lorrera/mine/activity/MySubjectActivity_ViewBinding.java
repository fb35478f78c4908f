/*
 * Binds the activity's recyclerView to the view with id recycler and clears it on unbind. The
 * one-argument constructor searches the activity's whole window. A second unbind throws.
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
 * Binds MySubjectActivity's subject list, from the decor view when no source view is given.
 */
public class MySubjectActivity_ViewBinding implements Unbinder {
  private MySubjectActivity target;

  @UiThread
  public MySubjectActivity_ViewBinding(MySubjectActivity target) {
    // The decor view holds the content only once the activity has set its content view, so binding
    // must come after that or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySubjectActivity_ViewBinding(MySubjectActivity target, View source) {
    this.target = target;

    // Throws, naming the field, when no RecyclerView with this id is found in the source.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer references the list view.
    target.recyclerView = null;
  }
}
