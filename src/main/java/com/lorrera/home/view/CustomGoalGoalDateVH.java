/*
 * Holds the weekday grid of one custom goal row, found by id in the row view, and reports the row
 * kind as goal date.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.GridView;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalGoalDateVH extends CustomGoalTaskItemVH {

    public GridView gridView;

    public CustomGoalGoalDateVH(View itemView) {
        super(itemView);

        gridView = itemView.findViewById(R.id.gv_weekday);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_DATE;
    }
}
