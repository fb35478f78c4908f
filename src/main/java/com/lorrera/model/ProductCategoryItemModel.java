/*
 * Product category fields plus two local drawable resource ids, one for the normal state and one
 * for the selected state.
 */
package com.lorrera.model;

public class ProductCategoryItemModel {
    public int id;
    public String name;
    public int createtime;
    public String formatcreatetime;
    public int status;

    public int normalImageResId;
    public int selectedImageResId;
}
