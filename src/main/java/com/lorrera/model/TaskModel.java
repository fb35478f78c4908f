/*
 * Pairs a total count with one page of tasks.
 */
package com.lorrera.model;

import java.util.List;

public class TaskModel {
    public int count;
    public List<TaskItemModel> rows;
}
