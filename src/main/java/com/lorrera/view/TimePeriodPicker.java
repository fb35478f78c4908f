/*
 * A popup whose center is a TimePeriodWheelLayout. On confirm it hands the chosen range, such as
 * 10:10-12:12, to an optional callback. makeCenterView creates the wheel layout and
 * getSelectedTime reads from it, so reading works only after the popup has built its center view.
 */
package com.lorrera.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;

import com.lorrera.R;

/**  
* @description: 时间段控件 格式：10:10-12:12
*/  

public class TimePeriodPicker extends ConfirmPopup<TimePeriodWheelLayout> {

    private Activity activity;

    private TimePeriodWheelLayout wheelLayout;

    private TimePeriodPickerCallback callback;

    public TimePeriodPicker(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    protected TimePeriodWheelLayout makeCenterView() {
        // Inflates with no parent and returns only the inner wheel layout, which it also keeps for
        // getSelectedTime.
        View contentView = View.inflate(activity, R.layout.popup_wheel_timeperiod, null);
        wheelLayout = contentView.findViewById(R.id.time_period_wheel_layout);
        return wheelLayout;
    }

    public String getSelectedTime(){
        // wheelLayout is null until makeCenterView has run, so this throws a NullPointerException
        // before then.
        return wheelLayout.getSelectedTime();
    }

    @Override
    protected void onSubmit() {
        // Runs the base submit handling first, then passes the string to the callback if one is
        // set.
        super.onSubmit();
        if (callback != null){
            callback.getSelectedTime(getSelectedTime());
        }
    }

    public interface TimePeriodPickerCallback{
        void getSelectedTime(String selectedTime);
    }

    public void setCallback(TimePeriodPickerCallback callback) {
        this.callback = callback;
    }
}
