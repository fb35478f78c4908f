/*
 * Serializable record of one check-in entry: its owner's nickname and avatar, plan and product
 * ids, an image list, status and comment and like counts, amounts kept as strings and prices kept
 * as ints.
 */
package com.lorrera.model;

import java.io.Serializable;
import java.util.List;

public class CheckinItemModel implements Serializable{
    public int id;
    public String title;
    public int userid;
    public int productid;
    public String nickname;
    public String headimgurl;
    public String planimgurl;
    public List<String> images;
    public int createtime;
    public int status;
    public int commentcount;
    public String amount;
    public String currentamount;
    public int price;
    public int oldprice;

    public boolean isclockin;

    public int likecount;
    public int unlikecount;
}
