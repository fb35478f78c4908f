/*
 * One product found by search, with int prices, content, day counts, type id, image and status;
 * itemType lets it carry the same row kinds as the search list.
 */
package com.lorrera.model;

public class SearchResultItemModel {
    public int id;
    public String name;
    public int oldprice;
    public int price;
    public String content;
    public int mindays;
    public String maxaddamount;
    public int typeid;
    public String maxreduceamount;
    public String imgurl;
    public int createtime;

    public SearchListItemType itemType;

    public int dayquanty;
    public int status;
}
