/*
 * Holds the single title view of a reward list header row, found by id at construction.
 */
package com.lorrera.mine.view;

import android.view.View;
import android.widget.TextView;

import com.lorrera.R;

public class RewardTitleVH extends RewardItemVH {

    public TextView titleTV;

    public RewardTitleVH(View itemView) {
        super(itemView);
        titleTV = itemView.findViewById(R.id.tv_title);
    }
}
