/*
 * Page of products: a count and the row list.
 */
package com.lorrera.model;

import java.util.List;

public class ProductListModel {
    public int count;
    public List<ProductListItemModel> rows;
}
