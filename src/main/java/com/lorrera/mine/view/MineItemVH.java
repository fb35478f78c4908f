/*
 * Base holder for mine list rows; each subclass reports its row kind through getType.
 */
package com.lorrera.mine.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrera.model.MineItemType;

abstract public class MineItemVH extends RecyclerView.ViewHolder {
    public MineItemVH(View itemView) {
        super(itemView);
    }

    abstract public MineItemType getType();
}
