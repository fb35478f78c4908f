/*
 * Holds one check-in record a user made against a plan, with its image lists, text, status and
 * creation time.
 */
package com.lorrera.model;

import java.util.List;

/**
 * 获取用户对某个计划/目标的打卡记录 数据模型
 */

public class SigninHistoryItemModel {
    public int id;
    public int userid;
    public int planid;
    public List<String> images;
    public List<String> thumbnailimgs;
    public String content;
    /**
     * 数据状态 0：不可用,1:可用
     */
    public int status;
    public int createtime; //时间戳
    public String formatcreatetime;
}
