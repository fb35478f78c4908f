/*
 * Holds one row of the upgrade-to-VIP list; the constructor fixes its type and the other fields
 * are filled afterwards.
 */
package com.lorrera.model;

public class UpgradeToVipItemModel {
    public UpgradeToVipItemType itemType;
    public int drawableId;
    public String title;
    public String value;
    public int id;

    public UpgradeToVipItemModel(UpgradeToVipItemType type) {
        itemType = type;
    }
}
