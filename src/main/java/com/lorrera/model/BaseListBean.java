/*
 * Generic list result holding rows with count and total, type and time strings; ret starts at 0.
 */
package com.lorrera.model;

import java.util.List;

public class BaseListBean<T> {

    public int ret = 0;
    public int count;
    public List<T> rows;
    public String type;
    public String time;
    public int total;
}
