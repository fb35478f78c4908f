/*
 * Full product detail record; reward bounds, amount limits and old price are strings, while ids,
 * status, times and day counts are ints.
 */
package com.lorrera.model;

public class ProductDetailModel {
    public int id;
    public String name;
    public String content;
    /**
     * imgurllist is a single String here, whereas ProductListItemModel declares it as a List of
     * strings, so the two cannot share parsing code.
     */
    public String imgurllist;
    public String zhanmaxreward;
    public String chaiminreward;
    public String planimgurl;
    public String maxaddamount;
    public int typeid;
    public String zhanminreward;
    public String sfzhanmaxreward;
    public String sfchaiminreward;
    public String chaimaxreward;
    public String sfchaimaxreward;
    public String maxreduceamount;
    public String oldprice;
    public int status;
    public String sfzhanminreward;
    public String createuser;
    public String updateuser;
    public int createtime;
    public int updatetime;
    public String formatcreatetime;
    public String imgurl;
    public int mindays;
    public int dayquanty;
}
