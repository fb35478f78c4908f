/*
 * Carries one task shown on the home screen: the topic and its creator, amounts, like and comment
 * counts, the linked product, progress figures and the latest check-in, which is nested as
 * LastClockin.
 */
package com.lorrera.model;

import java.util.List;

/**
 * 首页的去广场接单数据模型
 */

public class TaskItemModel {
    public int id;
    public int userid;
    public String amount;
    public String declaration;
    public String nickname;
    /**
     * currentamount and amount are Strings while price and oldprice are ints, so amounts need
     * parsing before any arithmetic.
     */
    public String currentamount; //标的额
    public int commentcount; //评论数量
    public int likecount;
    public int isvip;
    public int status; //状态
    public String headimgurl;
    public int createtime; //创建时间 时间戳
    public int productid; // 产品id
    public String productimg;
    public int days;
    public int oldprice;
    public int price;
    public boolean islike;
    public int unlikecount;
    public boolean isunlike;//是否不喜欢
    public String title; //话题标题
    public String planimgurl;
    public String finishedrate;
    public String productname;
    public int finisheddays;
    public LastClockin lastClockin;

    /**
     * A non-static inner class, so building one directly needs an enclosing TaskItemModel
     * instance, as in item.new LastClockin().
     */
    public class LastClockin {
        public int id;
        public int userid;
        public int planid;
        public String content;
        public List<String> images;
        public int status;
        public int createtime;

    }

}
