/*
 * Plain stand-in for the push service's client API, written for this app from its callers
 * (MyApp, LoginActivity). It keeps the settings it is given and connects nowhere; push messages
 * reach com.lorrera.push.MyReceiver as the broadcasts that receiver handles.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private static boolean debugMode;
    private static Context appContext;
    private static String alias;
    private static int aliasSequence;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }
}
