package com.lorrera.square.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

/**
 * ButterKnife binding for CommentListFragment: the constructor finds four views by id under the
 * given root and stores them in the fragment's fields, and unbind sets those fields back to null.
 */
public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  @UiThread
  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headImageView'", ImageView.class);
    target.commentET = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'commentET'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'sendButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.headImageView = null;
    target.commentET = null;
    target.sendButton = null;
  }
}
