/*
 * Serializable search list response: a return code plus the search rows.
 */
package com.lorrera.model;

import java.io.Serializable;
import java.util.List;

public class SearchListModel implements Serializable{
    public int iRet;
    public List<SearchListItemModel> data;

}
