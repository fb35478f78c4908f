/*
 * Serializable message record with sender and receiver ids, sender avatar and nickname, title,
 * content, times, a read flag and a type.
 */
package com.lorrera.model;

import java.io.Serializable;

public class MessageInfoItemModel implements Serializable{
    public int id;
    public String title;
    public String content;
    public int touserid;
    public int createtime;
    public int sendtime;
    public int isread;
    public int status;
    public int fromuserid;
    public String fromuserimg;
    public String fromusernickname;
    public int type;
    /**
     * The reward fields hold a reward id string, an error message, a retry count and a reward
     * status.
     */
    public String rewardid;
    public String errmsg;
    public int retrytimes;
    public int rewardstatus;
}
