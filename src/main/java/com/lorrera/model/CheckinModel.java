/*
 * Page of check-in entries: a count and the rows list.
 */
package com.lorrera.model;

import java.util.List;

public class CheckinModel {
    public int count;

    public List<CheckinItemModel> rows;
}
