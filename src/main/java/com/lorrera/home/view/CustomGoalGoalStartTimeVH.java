/*
 * Holds a time text view and a choose button for one custom goal row, and reports the goal time
 * kind. CustomGoalGoalTimeVH reports the same kind and uses the same button id, so getType alone
 * does not tell the two apart.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalGoalStartTimeVH extends CustomGoalTaskItemVH {

    public TextView timeTV;
    public Button chooseButton;

    public CustomGoalGoalStartTimeVH(View itemView) {
        super(itemView);

        timeTV = itemView.findViewById(R.id.tv_start_time_value);
        chooseButton = itemView.findViewById(R.id.button_choose_time);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_TIME;
    }
}
