/*
 * Serializable homepage category with id, name, description, image, status, its products and a
 * join count.
 */
package com.lorrera.model;

import java.io.Serializable;
import java.util.List;

public class HomepageItemModel implements Serializable {
    public int id;
    public String name;
    public String desc;
    public String imgurl;
    public int createtime;
    public int status;
    public List<ProductModel> products;
    public int joincount;

    /**
     * isSelected is a boxed Boolean, so it is null until assigned, and unboxing it then throws.
     */
    public Boolean isSelected;
}
