/*
 * Pairs a total count with one page of withdrawal records.
 */
package com.lorrera.model;

import java.util.List;

public class WithdrawListModel {
    public int count;
    public List<WithdrawListItemModel> rows;
}
