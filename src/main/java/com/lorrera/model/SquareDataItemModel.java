/*
 * Carries one square entry: the topic and its creator, reward amounts, like and comment counts,
 * the linked product and the latest check-in. It implements Serializable, so serializing an
 * instance also needs lastClockin's type to be Serializable whenever that field is non-null.
 */
package com.lorrera.model;

import java.io.Serializable;

/**
 * 广场数据模型
 */
public class SquareDataItemModel implements Serializable {
    public int id;//主题id
    public int userid;//用户id
    public String nickname;//创建者名字
    public String headimgurl;//主题的创建者的头像url
    public String declaration;//主题描述

    /**
     * Money amounts here are Strings while oldprice and price are ints, so they need parsing
     * before any arithmetic.
     */
    public String amount;//主题悬赏金额

    public int isvip;//用户是否是vip
    public int createtime;
    public String currentamount;
    public int oldprice;
    public int price;
    public int days;
    public String finishedrate;
    public int finisheddays;//完成天数
    public String planimgurl;
    public int status;

    public boolean islike;
    public boolean isunlike;//是否不喜欢
    public int likecount;
    public int unlikecount;
    public int commentcount;//评论数
    public int productid;
    public String productimg;

    public String productname;
    public String title;//话题的标题
    public LastClockInModel lastClockin;//最后一次签到

}
