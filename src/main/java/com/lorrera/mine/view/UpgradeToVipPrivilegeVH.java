/*
 * Holder for the vip privilege row of the upgrade-to-vip list; it caches no child views and only
 * reports its type.
 */
package com.lorrera.mine.view;

import android.view.View;

import com.lorrera.model.UpgradeToVipItemType;

public class UpgradeToVipPrivilegeVH extends UpgradeToVipItemVH {
    public UpgradeToVipPrivilegeVH(View itemView) {
        super(itemView);
    }

    @Override
    public UpgradeToVipItemType getType() {
        return UpgradeToVipItemType.UpgradeToVipItemTypeVipPrivilege;
    }
}
