/*
 * Holds one page of search results: a total count and its rows.
 */
package com.lorrera.model;

import java.util.List;

/**
 * 搜索数据模型
 */

public class SearchResultModel {
    public int count;
    public List<SearchResultItemModel> rows;
}
