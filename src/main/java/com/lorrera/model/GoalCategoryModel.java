/*
 * One goal category with id, name, description, raw and formatted creation time, status, image URL
 * and a selection flag.
 */
package com.lorrera.model;

public class GoalCategoryModel {
    public int id;
    public String name;
    public String desc;
    public int createtime;
    public int status;
    public String formatcreatetime;
    public String imgurl;

    public boolean isSelected;
}
