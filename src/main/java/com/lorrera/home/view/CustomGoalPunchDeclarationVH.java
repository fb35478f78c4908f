/*
 * Holds the declaration EditText of one custom goal row, found by id et_punch_flag, and reports
 * the row kind. Unlike the other holders, this field is package-private.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.EditText;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalPunchDeclarationVH extends CustomGoalTaskItemVH{

    EditText declarationET;

    public CustomGoalPunchDeclarationVH(View itemView) {
        super(itemView);

        declarationET = itemView.findViewById(R.id.et_punch_flag);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_PUNCH_DECLARATION;
    }
}
