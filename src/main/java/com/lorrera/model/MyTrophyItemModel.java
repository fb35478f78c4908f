/*
 * One trophy entry: plan and product ids, product name and image, and current and discount amounts
 * as strings.
 */
package com.lorrera.model;

public class MyTrophyItemModel {
    public int planid;
    public String productname;
    public String productimgurl;
    public int productid;
    public String currentamount;
    public String discountamount;
}
