/*
 * Page of income records: a count and the row list.
 */
package com.lorrera.model;

import java.util.List;

public class IncomeListModel {
    public int count;
    public List<IncomeListItemModel> rows;
}
