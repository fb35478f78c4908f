package com.lorrera.model;

/**
 * 星期数据模型
 */

public class WeekdayModel {
    /**星期格式：周一、周二、周三*/
    public String weekday;
    /*星期天对应7*/
    public int weekDayId;
    /**
     * Selection state lives on each model, not in a separate collection.
     */
    public boolean isSelected; //是否选中
}
