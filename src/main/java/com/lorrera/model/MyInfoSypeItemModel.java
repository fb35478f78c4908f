/*
 * Counts for sync plans, subjects, support and opposition, plus an int endtime.
 */
package com.lorrera.model;

public class MyInfoSypeItemModel {
    public int syncplancount;
    public int subjectcount;
    public int supportcount;
    public int endtime;
    public int opposecount;
}
