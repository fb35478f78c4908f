/*
 * Four wheels pick a time range: the left hour and minute give the start, the right hour and
 * minute give the end. initItems fills shared hour and minute lists with zero-padded labels that
 * carry a unit suffix, and the wheels on both sides use the same lists. The constructor styles all
 * four wheels and preselects the current time on each of them. getSelectedTime joins the four
 * selections and strips the suffixes to give an HH:mm-HH:mm string.
 */
package com.lorrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import com.lorrera.R;
import com.lorrera.utils.DateUtil;
import com.lorrera.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TimePeriodWheelLayout extends LinearLayout {

    private WheelView leftHourWV;
    private WheelView leftMinuteWV;

    private WheelView rightHourWV;
    private WheelView rightMinuteWV;

    /**
     * Both hour wheels use this list, which holds 24 labels from 00 to 23, and both minute wheels
     * use the 60-label minute list.
     */
    private List<String> hourItems = new ArrayList<>();
    private List<String> minuteItems = new ArrayList<>();

    private AttributeSet attrs;

    public TimePeriodWheelLayout(Context context) {
        this(context, null);
    }

    public TimePeriodWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePeriodWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TimePeriodWheelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflates into this layout, so the four lookups below find the wheels inside
        // picker_time_period.
        inflate(context, R.layout.picker_time_period, this);
        leftHourWV = findViewById(R.id.wv_left_hour);
        leftMinuteWV = findViewById(R.id.wv_left_minute);
        rightHourWV = findViewById(R.id.wv_right_hour);
        rightMinuteWV = findViewById(R.id.wv_right_minute);

        // The lists must be filled before setItems and before setSelectedItem, which matches
        // against them.
        initItems();

        leftHourWV.setItems(hourItems);
        leftHourWV.setLineVisible(false);
        leftHourWV.setTextColor(context.getResources().getColor(R.color.colorPlateGray), context.getResources().getColor(R.color.colorBlack));
        leftHourWV.setTextSize(18);
        // The listeners are empty, so the wheels are not cross-checked and an end earlier than the
        // start is returned as it is.
        leftHourWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {

            }
        });

        leftMinuteWV.setItems(minuteItems);
        leftMinuteWV.setLineVisible(false);
        leftMinuteWV.setTextColor(context.getResources().getColor(R.color.colorPlateGray), context.getResources().getColor(R.color.colorBlack));
        leftMinuteWV.setTextSize(18);
        leftMinuteWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {

            }
        });

        rightHourWV.setItems(hourItems);
        rightHourWV.setLineVisible(false);
        rightHourWV.setTextColor(context.getResources().getColor(R.color.colorPlateGray), context.getResources().getColor(R.color.colorBlack));
        rightHourWV.setTextSize(18);
        rightHourWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {

            }
        });

        rightMinuteWV.setItems(minuteItems);
        rightMinuteWV.setLineVisible(false);
        rightMinuteWV.setTextColor(context.getResources().getColor(R.color.colorPlateGray), context.getResources().getColor(R.color.colorBlack));
        rightMinuteWV.setTextSize(18);
        rightMinuteWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {

            }
        });

        // preselect the current time on both sides
        String currentTime = DateUtil.getCurrentDate("HH:mm");
        // Preselection runs only for a five-character HH:mm value such as 09:05. Any other value
        // leaves the wheels without a preselected item.
        if(TextUtil.isTextValid(currentTime) && 5 == currentTime.length()) {
            String [] timeParts = currentTime.split(":");
            if (2 == timeParts.length) {
                int hour = Integer.parseInt(timeParts[0]);
                if(hour>=0 && hour<24){
                    // Builds the label the same way initItems does so that setSelectedItem finds a
                    // matching entry. For example, hour 9 becomes 09 followed by the hour suffix.
                    String strHour = (hour<10 ? "0" : "" ) + hour + "时";
                    leftHourWV.setSelectedItem(strHour);
                    rightHourWV.setSelectedItem(strHour);
                }

                int minute = Integer.parseInt(timeParts[1]);
                if(minute>=0 && minute<60){
                    String strMinute = (minute<10 ? "0" : "") + minute + "分";
                    leftMinuteWV.setSelectedItem(strMinute);
                    rightMinuteWV.setSelectedItem(strMinute);
                }
            }
        }
    }

    //======= Logic
    //=============================================================================================

    private void initItems() {
        // Fills each list only while it is empty. The lists are instance fields, so each new
        // layout builds its own.
        if (hourItems.size() == 0) {
            for (int i = 0; i < 24; i++) {
                // Pads single digits: i = 7 gives 07, while i = 15 stays 15.
                String strHour = (i < 10 ? "0" : "") + i + "时";
                hourItems.add(strHour);
            }
        }

        if (minuteItems.size() == 0) {
            for (int i = 0; i < 60; i++) {
                String strMinute = (i < 10 ? "0" : "") + i + "分";
                minuteItems.add(strMinute);
            }
        }
    }

    public String getSelectedTime(){
        String selectTime = leftHourWV.getSelectedItem()+":"
                +leftMinuteWV.getSelectedItem()+
                "-"
                +rightHourWV.getSelectedItem()+":"
                +rightMinuteWV.getSelectedItem();
        // replaceAll takes a regex, but these suffix characters have no regex meaning, so they are
        // removed literally. The labels 09, 05, 18 and 30 with their suffixes give 09:05-18:30.
        selectTime = selectTime.replaceAll("时","");
        selectTime = selectTime.replaceAll("分","");
        return selectTime;
    }
}
