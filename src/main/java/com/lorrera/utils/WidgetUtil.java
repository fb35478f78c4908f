package com.lorrera.utils;

import android.view.View;

/**
 * View helpers.
 */
public class WidgetUtil {

    /**
     * True when the view was found, so it can be used.
     */
    public static boolean isWidgetValid(View view) {
        return view != null;
    }
}
