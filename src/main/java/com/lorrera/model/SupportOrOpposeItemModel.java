/*
 * Holds one support or oppose entry on a plan, with the supporter's name, avatar and amount.
 */
package com.lorrera.model;

/**
 * 支持选项数据模型
 */
public class SupportOrOpposeItemModel {
    public int id;
    public int type;
    public int planid;
    public int status;
    public int createtime;
    public int userid;
    public String headimgurl;
    public String nickname;
    public String amount;
    public String formatcreatetime;
    public int subjectid;
}
