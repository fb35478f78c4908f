/*
 * Describes one user-submitted topic and its review trail: the creator, reviewer and updater,
 * status, accepted count, and times kept both as raw ints and as preformatted text.
 */
package com.lorrera.model;

import java.io.Serializable;

public class SubjectItemModel implements Serializable {
    public String declaration; //主题:主题描述
    public String imgurl;// 主题:主题图片,分号隔开的图片链接
    public String title;// 主题:主题的标题
    public String reason;
    public String updateuser;
    public String auditionuser;// 审核用户
    public int id;
    /**
     * The int times and the format* strings sit side by side; nothing here derives one from the
     * other.
     */
    public int createtime;
    public String formatcreatetime;
    public String formatupdatetime;
    public String formatauditingtime;
    public int status; // 状态
    public int updatetime;
    public int auditingtime;
    public int acceptcount;// 采纳的数量
    public String createuser;// 创建用户
    public int type;
    public int subtypeid;//子话题id
    public int userid; // 主题的创建者的用户id
}
