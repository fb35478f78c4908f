/*
 * Serializable record of one goal task with its declaration text, status, audit reason, user and
 * time, creator and updater info, image URL, type ids, title and an int viewType.
 */
package com.lorrera.model;

import java.io.Serializable;

public class GoalTaskItemModel implements Serializable {
    public int id;
    public String declaration;
    public int status;
    public int createtime;
    public String createuser;
    public int updatetime;
    public String updateuser;
    public String reason;
    public String auditionuser;
    public int auditingtime;
    public String imgurl;
    public int userid;
    public int subtypeid;
    public int type;
    public String title;


    public int viewType;
}
