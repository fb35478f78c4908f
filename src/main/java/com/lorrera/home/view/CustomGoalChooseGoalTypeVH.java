/*
 * Keeps the goal category button, two text views and an arrow image of one custom goal row, and
 * reports the row kind as choose goal type. Each view is found by id in the row view, so a layout
 * without one of these ids leaves that field null.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalChooseGoalTypeVH extends CustomGoalTaskItemVH {

    public Button goalCategoryButton;
    public TextView goalCategoryFlagTV;
    public TextView goalCategoryTV;
    public ImageView arrowIV;

    public CustomGoalChooseGoalTypeVH(View itemView) {
        super(itemView);

        goalCategoryButton = itemView.findViewById(R.id.button_goalcategory);
        // These two text views come from different ids, tv_goalcategory and tv_goal_type_value, so
        // check which one a change should touch.
        goalCategoryFlagTV = itemView.findViewById(R.id.tv_goalcategory);
        goalCategoryTV = itemView.findViewById(R.id.tv_goal_type_value);
        arrowIV = itemView.findViewById(R.id.iv_arrow);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_CHOOSE_GOAL_TYPE;
    }
}
