/*
 * Base holder for upgrade-to-vip list rows; each subclass returns its UpgradeToVipItemType so
 * callers can tell row kinds apart.
 */
package com.lorrera.mine.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrera.model.UpgradeToVipItemType;

abstract public class UpgradeToVipItemVH extends RecyclerView.ViewHolder {

    public UpgradeToVipItemVH(View itemView) {
        super(itemView);
    }

    abstract public UpgradeToVipItemType getType();
}
