/*
 * Custom goal entry holding uploaded image rows and their count; its constructor sets only the
 * view type, leaving defaultValue null.
 */
package com.lorrera.model;

import java.util.List;

public class CustomGoalImageModel extends CustomGoalBaseModel {
    public int count;
    public List<UploadImageItemModel> rows;

    public CustomGoalImageModel(CustomGoalViewType customGoalViewType) {
        this.customGoalViewType = customGoalViewType;
    }
}
