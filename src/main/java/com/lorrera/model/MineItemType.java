/*
 * The three row kinds of the mine list, each returned by a matching holder's getType.
 */
package com.lorrera.model;

public enum MineItemType {
    MineItemTypeNormal,
    MineItemTypeUserInfo,
    MineItemTypeTask
}
