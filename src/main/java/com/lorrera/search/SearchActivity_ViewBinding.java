/*
 * Sets SearchActivity's seven view fields by looking up their ids under a root view. The
 * one-argument constructor uses the activity window's decor view as that root. unbind clears the
 * same fields and drops the activity reference, after which the binding cannot be used again.
 */
package com.lorrera.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the window's top view, so every view id in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The description string names the field being bound, such as "field 'searchEditText'".
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'cancelButton'", Button.class);
    target.clearImageButton = Utils.findRequiredViewAsType(source, R.id.ib_clear, "field 'clearImageButton'", ImageButton.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);

    target.searchResultSwipeRefreshLayout =
      Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_search_result, "field 'searchResultSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchResultRecyclerView =
      Utils.findRequiredViewAsType(source, R.id.recycler_search_result, "field 'searchResultRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing twice throws, since target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding views after unbinding; code that still reads
    // them then gets null.
    target.searchEditText = null;
    target.cancelButton = null;
    target.clearImageButton = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    target.searchResultSwipeRefreshLayout = null;
    target.searchResultRecyclerView = null;
  }
}
