/*
 * Holds the card time text view and a choose button of one custom goal row, and reports the goal
 * time kind. CustomGoalGoalStartTimeVH returns that same kind, so callers cannot separate the two
 * by type.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalGoalTimeVH extends CustomGoalTaskItemVH {

    public TextView timeTV;
    public Button chooseButton;

    public CustomGoalGoalTimeVH(View itemView) {
        super(itemView);

        timeTV = itemView.findViewById(R.id.tv_card_time_value);
        chooseButton = itemView.findViewById(R.id.button_choose_time);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_TIME;
    }
}
