/*
 * Common base type for reward list holders, adding nothing to RecyclerView's holder.
 */
package com.lorrera.mine.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RewardItemVH extends RecyclerView.ViewHolder {

    public RewardItemVH(View itemView) {
        super(itemView);
    }
}
