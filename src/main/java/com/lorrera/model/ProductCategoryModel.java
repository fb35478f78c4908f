/*
 * Page of product categories: a count and the row list.
 */
package com.lorrera.model;

import java.util.List;

public class ProductCategoryModel {
    public int count;
    public List<ProductCategoryItemModel> rows;
}
