/*
 * Serializable product summary with image, name, string prices, joined users and join count, plus
 * a selection flag.
 */
package com.lorrera.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {
    public int id;
    public String imgurl;
    public String name;
    public String price;
    public String oldprice;
    public List<JoinUserModel> joinusers;
    public int joincount;

    public boolean isSelected;
}
