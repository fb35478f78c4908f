/*
 * Holds the alarm time button and two add-time controls of one custom goal row, found by id in the
 * row view, and reports the row kind as alarm time. findViewById gives null for ids missing from
 * the layout.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalAlarmTimeVH extends CustomGoalTaskItemVH {

    public Button timeButton;
    public ImageButton addTimeIB;
    public Button addTimeButton;

    public CustomGoalAlarmTimeVH(View itemView) {
        super(itemView);

        timeButton = itemView.findViewById(R.id.button_alarmtime);
        addTimeIB = itemView.findViewById(R.id.ib_addtime);
        addTimeButton = itemView.findViewById(R.id.button_addtime);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_ALARM_TIME;
    }
}
