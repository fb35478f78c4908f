/*
 * Holds the head image, title and price views of one reward entry row, each found by id at
 * construction, and shares the RewardItemVH base with the title row.
 */
package com.lorrera.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.R;

public class RewardInfoVH extends RewardItemVH {

    public TextView titleTV;
    public TextView priceTV;
    public ImageView headIV;

    public RewardInfoVH(View itemView) {
        super(itemView);
        headIV = itemView.findViewById(R.id.iv_head);
        titleTV = itemView.findViewById(R.id.tv_title);
        priceTV = itemView.findViewById(R.id.tv_price);
    }
}
