/*
 * One product in a list response; content, reward bounds and amount limits are strings, images
 * come as a list, and prices, quantity, status and day counts are ints.
 */
package com.lorrera.model;

import java.util.List;

public class ProductListItemModel {
    public int id;
    public String name;
    public String content;
    public List<String> imgurllist;
    public String zhanmaxreward;
    public String planimgurl;
    public String chaiminreward;
    public String maxaddamount;
    public int typeid;
    public String zhanminreward;
    public String sfzhanmaxreward;
    public String sfchaiminreward;
    public String chaimaxreward;
    public String sfchaimaxreward;
    public String maxreduceamount;
    /**
     * oldprice and price are ints here, while ProductDetailModel keeps oldprice as a String.
     */
    public int oldprice;
    public int status;
    public int quanty;
    public String sfzhanminreward;
    public int createtime;
    public String imgurl;
    public int price;
    public int mindays;
    public int dayquanty;
}
