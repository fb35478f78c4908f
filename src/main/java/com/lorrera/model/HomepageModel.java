/*
 * Serializable homepage response: an error code plus the list of categories.
 */
package com.lorrera.model;

import java.io.Serializable;
import java.util.List;

public class HomepageModel implements Serializable {
    public int errcode;
    public List<HomepageItemModel> data;
}
