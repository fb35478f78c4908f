package com.lorrera.utils;

import android.content.Context;

/**
 * Network state for the web view; the same check as AndroidUtil.isNetworkAvailable.
 */
public class NetStatusUtil {

    public static boolean isConnected(Context context) {
        return AndroidUtil.isNetworkAvailable(context);
    }
}
