/*
 * Page of trophy entries: a count and the row list.
 */
package com.lorrera.model;

import java.util.List;

public class MyTrophyModel {
    public int count;
    public List<MyTrophyItemModel> rows;
}
