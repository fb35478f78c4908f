/*
 * Looks up four required child views of a HomeFragment layout by id and stores them in the
 * fragment's fields, then clears those fields again in unbind. The constructor runs on the UI
 * thread with the inflated root as source. Unbind works once: a second call finds the target
 * already null and throws.
 */
package com.lorrera.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another class, and
    // the quoted field name goes into that error message.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.addTaskImageButton = Utils.findRequiredViewAsType(source, R.id.ib_add_task, "field 'addTaskImageButton'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.searchEditText = null;
    target.addTaskImageButton = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
