/*
 * Holds the icon, title and price views of a normal row in the upgrade-to-vip list, each found by
 * id once in the constructor.
 */
package com.lorrera.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.UpgradeToVipItemType;

public class UpgradeToVipNormalVH extends UpgradeToVipItemVH {

    public ImageView iconIV;
    public TextView titleTV;
    public TextView priceTV;

    public UpgradeToVipNormalVH(View itemView) {
        super(itemView);

        iconIV = (ImageView) itemView.findViewById(R.id.iv_icon);
        titleTV = (TextView) itemView.findViewById(R.id.tv_title);
        priceTV = (TextView) itemView.findViewById(R.id.tv_price);
    }

    @Override
    public UpgradeToVipItemType getType() {
        // Reports the normal kind, which separates this row from the hint, price card and
        // privilege holders sharing the same base.
        return UpgradeToVipItemType.UpgradeToVipItemTypeNormal;
    }
}
