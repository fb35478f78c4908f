/*
 * Keeps references to the icon and five text views of the info row in the custom goal list and
 * reports the row kind as info. Each view is looked up once by id in the row view when the holder
 * is built, so binding code can set texts without searching again, and a missing id leaves its
 * field null.
 */
package com.lorrera.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.CustomGoalViewType;

public class CustomGoalInfoVH extends CustomGoalTaskItemVH {

    public ImageView iconIV;
    public TextView nameTV;
    public TextView goalPriceTV;
    public TextView jdPriceTV;
    public TextView joinNumTV;
    public TextView remainTV;

    public CustomGoalInfoVH(View itemView) {
        super(itemView);

        iconIV = itemView.findViewById(R.id.iv_icon);
        nameTV = itemView.findViewById(R.id.tv_name);
        goalPriceTV = itemView.findViewById(R.id.tv_goal_price);
        jdPriceTV = itemView.findViewById(R.id.tv_jd_price);
        joinNumTV = itemView.findViewById(R.id.tv_join_num);
        remainTV = itemView.findViewById(R.id.tv_remain);
    }

    @Override
    public CustomGoalViewType getType() {
        return CustomGoalViewType.CUSTOMGOALVIEWTYPE_INFO;
    }
}
