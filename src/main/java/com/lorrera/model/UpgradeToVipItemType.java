/*
 * Lists the four kinds of row an UpgradeToVipItemModel can be tagged with.
 */
package com.lorrera.model;

/**
 * 升级到VIP的当前Item类型
 */

public enum UpgradeToVipItemType {
    UpgradeToVipItemTypeNormal, // 价值卡、VIP特权按钮类型
    UpgradeToVipItemTypePriceCard, // 价值卡类型
    UpgradeToVipItemTypeVipPrivilege, // VIP特权类型
    UpgradeToVipItemTypeHint, // 升为VIP提示类型
}
