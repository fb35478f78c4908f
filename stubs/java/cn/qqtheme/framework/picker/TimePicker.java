/*
 * Stand-in for the picker library's TimePicker, written for this app from its callers
 * (CustomGoalActivity). Hour (00-23) and minute (00-59) wheels, starting at the current time;
 * submit hands the two-digit hour and minute to the OnTimePickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import java.util.Calendar;

public class TimePicker extends WheelPicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private OnTimePickListener onTimePickListener;
    private WheelView hourView;
    private WheelView minuteView;

    public TimePicker(Activity activity) {
        super(activity);
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    @NonNull
    @Override
    protected LinearLayout makeCenterView() {
        Calendar now = Calendar.getInstance();
        LinearLayout row = makeRow();
        hourView = addWheel(row, range(0, 23), twoDigits(now.get(Calendar.HOUR_OF_DAY)), "时");
        minuteView = addWheel(row, range(0, 59), twoDigits(now.get(Calendar.MINUTE)), "分");
        return row;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(hourView.getSelectedItem(), minuteView.getSelectedItem());
        }
    }
}
