package com.lorrera.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Size and position helpers for views.
 */
public class FrameUtil {

    /**
     * Width of the view in dp. A view not laid out yet is measured first.
     */
    public static int getWidth(View view) {
        int width = view.getWidth();
        if (width == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
        }
        float density = view.getResources().getDisplayMetrics().density;
        return (int) (width / density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Moves the view to x pixels from its parent's left edge through its left margin.
     */
    public static void setLayoutX(View view, int x) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = x;
            view.setLayoutParams(layoutParams);
        }
    }
}
