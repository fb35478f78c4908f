/*
 * Holder for the hint row of the upgrade-to-vip list; it caches no views and only reports its
 * type.
 */
package com.lorrera.mine.view;

import android.view.View;

import com.lorrera.model.UpgradeToVipItemType;

public class UpgradeToVipHintVH extends UpgradeToVipItemVH {
    public UpgradeToVipHintVH(View itemView) {
        super(itemView);
    }

    @Override
    public UpgradeToVipItemType getType() {
        return UpgradeToVipItemType.UpgradeToVipItemTypeHint;
    }
}
