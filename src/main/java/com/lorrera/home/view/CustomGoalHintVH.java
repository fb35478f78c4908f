/*
 * Holds no child views. It only marks a custom goal row as the hint kind, so callers can tell it
 * apart.
 */
package com.lorrera.home.view;

import android.view.View;

import com.lorrera.model.CustomGoalViewType;

public class CustomGoalHintVH extends CustomGoalTaskItemVH {

    public CustomGoalHintVH(View itemView) {
        super(itemView);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_HINT;
    }
}
