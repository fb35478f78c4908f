/*
 * One reward entry: opuserid, avatar, nickname, string amount, status and a string createtime.
 */
package com.lorrera.model;

public class RewardItemModel {
    public int opuserid;
    public String headimgurl;
    public String nickname;
    public String amount;
    public int status;
    public String createtime;
}
