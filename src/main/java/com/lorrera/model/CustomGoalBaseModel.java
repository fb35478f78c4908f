/*
 * Base record for custom goal form entries, pairing a view type with an optional default value;
 * the four constructors set either field, both or neither.
 */
package com.lorrera.model;

public class CustomGoalBaseModel {
    public CustomGoalViewType customGoalViewType;
    /**
     * defaultValue stays null unless a constructor taking a String sets it.
     */
    public String defaultValue = null;

    public CustomGoalBaseModel() {
    }

    public CustomGoalBaseModel(CustomGoalViewType customGoalViewType) {
        this.customGoalViewType = customGoalViewType;
    }

    public CustomGoalBaseModel(CustomGoalViewType customGoalViewType, String defaultValue) {
        this.customGoalViewType = customGoalViewType;
        this.defaultValue = defaultValue;
    }

    public CustomGoalBaseModel(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
