/*
 * Base RecyclerView holder for custom goal rows. Each subclass reports its row kind through
 * getType so callers can tell rows apart.
 */
package com.lorrera.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrera.model.CustomGoalViewType;

public abstract class CustomGoalTaskItemVH extends RecyclerView.ViewHolder {

    public CustomGoalTaskItemVH(View itemView) {
        super(itemView);
    }

    public abstract CustomGoalViewType getType();
}
