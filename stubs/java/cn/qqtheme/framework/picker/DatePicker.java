/*
 * Stand-in for the picker library's DatePicker, written for this app from its callers
 * (CustomGoalActivity). Year, month and day wheels starting at the date given to setSelectedItem
 * (today if none), years reaching fifty either side of it; the day wheel follows the length of
 * the chosen month. Submit hands "yyyy", "MM", "dd" to the OnYearMonthDayPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private OnYearMonthDayPickListener onDatePickListener;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    /**
     * month is 1-12.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    @NonNull
    @Override
    protected LinearLayout makeCenterView() {
        List<String> years = new ArrayList<>();
        for (int year = selectedYear - 50; year <= selectedYear + 50; year++) {
            years.add(String.valueOf(year));
        }
        LinearLayout row = makeRow();
        yearView = addWheel(row, years, String.valueOf(selectedYear), "年");
        monthView = addWheel(row, range(1, 12), twoDigits(selectedMonth), "月");
        dayView = addWheel(row, range(1, daysInMonth()), twoDigits(Math.min(selectedDay, daysInMonth())), "日");

        WheelView.OnWheelViewListener monthChanged = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                updateDays();
            }
        };
        yearView.setOnWheelViewListener(monthChanged);
        monthView.setOnWheelViewListener(monthChanged);
        return row;
    }

    private int daysInMonth() {
        return new GregorianCalendar(selectedYear, selectedMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gives the day wheel the days of the chosen month, keeping the day where it still exists.
     */
    private void updateDays() {
        selectedYear = Integer.parseInt(yearView.getSelectedItem());
        selectedMonth = Integer.parseInt(monthView.getSelectedItem());
        int day = Integer.parseInt(dayView.getSelectedItem());
        int days = daysInMonth();
        dayView.setItems(range(1, days));
        dayView.setSelectedItem(twoDigits(Math.min(day, days)));
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(yearView.getSelectedItem(), monthView.getSelectedItem(), dayView.getSelectedItem());
        }
    }
}
