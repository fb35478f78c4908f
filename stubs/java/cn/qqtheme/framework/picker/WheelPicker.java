/*
 * Shared part of the stand-in DatePicker and TimePicker (picker library replacement, written for
 * this app from its callers): a ConfirmPopup whose content is a row of WheelViews, each followed
 * by its unit label, styled by setLineVisible and setTextColor.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

abstract class WheelPicker extends ConfirmPopup<LinearLayout> {

    protected final Activity activity;
    private boolean lineVisible = true;
    private int focusColor = 0xFF333333;
    private int normalColor = 0xFF999999;

    WheelPicker(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    /**
     * The selected rows are drawn in focusColor, the others in normalColor.
     */
    public void setTextColor(int focusColor, int normalColor) {
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    protected LinearLayout makeRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    /**
     * Adds a wheel of the given items, with the given one selected, and its unit label.
     */
    protected WheelView addWheel(LinearLayout row, List<String> items, String selected, String label) {
        WheelView wheelView = new WheelView(activity);
        wheelView.setItems(items);
        wheelView.setLineVisible(lineVisible);
        wheelView.setTextColor(normalColor, focusColor);
        wheelView.setTextSize(18);
        wheelView.setSelectedItem(selected);
        row.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(focusColor);
        labelView.setTextSize(16);
        row.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheelView;
    }

    /**
     * Two-digit labels ("01") for the numbers from..to.
     */
    protected static List<String> range(int from, int to) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(twoDigits(i));
        }
        return items;
    }

    protected static String twoDigits(int value) {
        return (value < 10 ? "0" : "") + value;
    }
}
