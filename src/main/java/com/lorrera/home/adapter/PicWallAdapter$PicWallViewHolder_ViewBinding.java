/*
 * Wires the picture and selection image views of one picture-wall cell into a
 * PicWallAdapter.PicWallViewHolder and clears them again. The constructor fetches both views by
 * id, failing if either is missing, and unbind nulls the fields and its own target.
 */
package com.lorrera.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrera.R;

public class PicWallAdapter$PicWallViewHolder_ViewBinding implements Unbinder {
  private PicWallAdapter.PicWallViewHolder target;

  @UiThread
  public PicWallAdapter$PicWallViewHolder_ViewBinding(PicWallAdapter.PicWallViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicWallAdapter.PicWallViewHolder target = this.target;
    // A repeat unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivSelect = null;
  }
}
