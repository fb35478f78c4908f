/*
 * A selectable day entry: numeric id, display text and a selection flag.
 */
package com.lorrera.model;

public class DayModel {
    public int dayId;
    public String day;
    public boolean isSelected;
}
