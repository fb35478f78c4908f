/*
 * Static helpers that pass each tag and message straight to android.util.Log at the level of the
 * same name, without any filtering.
 */
package com.lorrera.push;

import android.util.Log;

public class Logger {
    private static final boolean LOG_ENABLE = true;

    public Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
