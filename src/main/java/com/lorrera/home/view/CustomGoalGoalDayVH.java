/*
 * Holds the nested RecyclerView of one custom goal row, found by id rv_goaldays, and reports the
 * row kind as goal day.
 */
package com.lorrera.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalGoalDayVH extends CustomGoalTaskItemVH {

    public RecyclerView recyclerView;

    public CustomGoalGoalDayVH(View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.rv_goaldays);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_DAY;
    }
}
