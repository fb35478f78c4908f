/*
 * Holds the views of one normal row of the mine list, each found by id once in the constructor, so
 * an adapter can set the icon, title and remain text and reach the row's outer layout through
 * itemRL.
 */
package com.lorrera.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.MineItemType;

public class MineItemNormalVH extends MineItemVH {

    public RelativeLayout itemRL;
    public ImageView iconIV;
    public TextView titleTV;
    public TextView remainTV;

    public MineItemNormalVH(View itemView) {
        super(itemView);

        iconIV = itemView.findViewById(R.id.iv_icon);
        titleTV = itemView.findViewById(R.id.tv_title);
        remainTV = itemView.findViewById(R.id.tv_remain);
        itemRL = itemView.findViewById(R.id.rl_mine_item);
    }

    @Override
    public MineItemType getType() {
        // Reports the normal row kind, which sets this holder apart from the user info and task
        // holders that share MineItemVH.
        return MineItemType.MineItemTypeNormal;
    }
}
