package com.lorrera.utils;

import com.lorrera.base.BaseActivity;

/**
 * Soft keyboard helpers.
 */
public class InputUtil {

    /**
     * Hides the keyboard of the activity's focused view, as BaseActivity.hideSoftwareKeyboard does.
     */
    public static void hideSoftInputMethod(BaseActivity activity) {
        if (activity != null) {
            activity.hideSoftwareKeyboard();
        }
    }
}
