/*
 * Holds the goal name EditText of one custom goal row, found by id et_goalname, and reports the
 * row kind as input goal name.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.EditText;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalInputGoalNameVH extends CustomGoalTaskItemVH{

    public EditText inputGoalNameET;

    public CustomGoalInputGoalNameVH(View itemView) {
        super(itemView);

        inputGoalNameET = itemView.findViewById(R.id.et_goalname);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_INPUT_GOAL_NAME;
    }
}
