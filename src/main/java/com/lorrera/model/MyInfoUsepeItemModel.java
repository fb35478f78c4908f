/*
 * The same four counts as the sype record, with a success rate string instead of endtime.
 */
package com.lorrera.model;

public class MyInfoUsepeItemModel {
    public int syncplancount;
    public int subjectcount;
    public int supportcount;
    public String syncplansuccessrate;
    public int opposecount;
}
