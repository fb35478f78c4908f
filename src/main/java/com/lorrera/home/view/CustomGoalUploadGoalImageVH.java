/*
 * Holds the picture grid of one custom goal row, a MyGridView found by id rv_picwall, and reports
 * the row kind as upload goal image.
 */
package com.lorrera.home.view;

import android.view.View;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;
import com.lorrera.view.MyGridView;

public class CustomGoalUploadGoalImageVH extends CustomGoalTaskItemVH {

    public MyGridView gridView;

    public CustomGoalUploadGoalImageVH(View itemView) {
        super(itemView);

        gridView = itemView.findViewById(R.id.rv_picwall);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_UPLOAD_GOAL_IMAGE;
    }
}
