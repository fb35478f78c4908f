/*
 * Page of reward entries: a count and the row list.
 */
package com.lorrera.model;

import java.util.List;

public class RewardModel {
    public int count;
    public List<RewardItemModel> rows;
}
