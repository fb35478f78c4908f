/*
 * One search list row: its item type, a selection flag, a keyword and an order index.
 */
package com.lorrera.model;

public class SearchListItemModel {
    public SearchListItemType itemType;
    public boolean isSelected;

    public String keyword;
    public int orderindex;
}
