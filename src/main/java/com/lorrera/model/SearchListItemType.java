/*
 * Kinds of search list rows: a rank header and rank rows, a history header and history rows.
 */
package com.lorrera.model;

public enum SearchListItemType {
    SEARCH_RANK_HEADER,
    SEARCH_RANK_LIST,
    SEARCH_HISTORY_HEADER,
    SEARCH_HISTORY_LIST
}
