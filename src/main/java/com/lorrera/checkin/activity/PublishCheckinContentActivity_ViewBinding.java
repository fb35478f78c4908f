/*
 * Wires the four view fields of PublishCheckinContentActivity to views in a root view by id, and
 * nulls them again on unbind.
 */
package com.lorrera.checkin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;
import com.lorrera.view.MyGridView;

public class PublishCheckinContentActivity_ViewBinding implements Unbinder {
  private PublishCheckinContentActivity target;

  @UiThread
  public PublishCheckinContentActivity_ViewBinding(PublishCheckinContentActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCheckinContentActivity_ViewBinding(PublishCheckinContentActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTV'", TextView.class);
    target.contentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentET'", EditText.class);
    target.rvPicwall = Utils.findRequiredViewAsType(source, R.id.rv_picwall, "field 'rvPicwall'", MyGridView.class);
    target.publishButton = Utils.findRequiredViewAsType(source, R.id.button_publish, "field 'publishButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCheckinContentActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.contentET = null;
    target.rvPicwall = null;
    target.publishButton = null;
  }
}
