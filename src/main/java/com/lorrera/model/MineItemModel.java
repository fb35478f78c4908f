/*
 * One mine list entry: its row type, a drawable resource id, a title and an id.
 */
package com.lorrera.model;

public class MineItemModel {
    public MineItemType mineItemType;
    public int drawableId;
    public String title;
    public int id;
}
