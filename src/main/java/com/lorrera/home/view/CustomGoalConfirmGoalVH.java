/*
 * Holds the confirm button of one custom goal row, found by id, and reports the row kind as
 * confirm goal, so callers can bind it.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.Button;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalConfirmGoalVH extends CustomGoalTaskItemVH {

    public Button confirmButton;

    public CustomGoalConfirmGoalVH(View itemView) {
        super(itemView);

        confirmButton = itemView.findViewById(R.id.button_confirm_goal);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_CONFIRM_GOAL;
    }
}
