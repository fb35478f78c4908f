/*
 * Response holding an error code and the list of goal task items.
 */
package com.lorrera.model;

import java.util.List;

public class GoalTaskModel {
    public int errcode;
    public List<GoalTaskItemModel> data;
}
