/*
 * Holds the views of the user info row in the mine list: head image, name, saved value text, a vip
 * area with its button, and a remaining-days text. Each view is looked up by id once in the
 * constructor.
 */
package com.lorrera.mine.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.MineItemType;

public class MineItemUserInfoVH extends MineItemVH {
    public ImageView headIV;
    public TextView nameTV;
    public TextView saveValueTV;
    public RelativeLayout vipRL;
    public Button vipButton;
    public TextView remaindaysTV;

    public MineItemUserInfoVH(View itemView) {
        super(itemView);

        headIV = itemView.findViewById(R.id.iv_head);
        nameTV = itemView.findViewById(R.id.tv_name);
        saveValueTV = itemView.findViewById(R.id.tv_save_value);
        // findViewById returns null when an id is absent from the inflated layout, so each of
        // these fields stays null if its layout lacks the matching view.
        vipButton = (Button) itemView.findViewById(R.id.button_vip);
        vipRL = (RelativeLayout) itemView.findViewById(R.id.rl_vip);
        remaindaysTV = (TextView) itemView.findViewById(R.id.tv_remain_days);
    }

    @Override
    public MineItemType getType() {
        return MineItemType.MineItemTypeUserInfo;
    }
}
