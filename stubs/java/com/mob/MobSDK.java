/*
 * Plain stand-in for the sign-in SDK's initialiser, written for this app from its caller (MyApp).
 * It only keeps the application context, which the stand-in Platform needs; it connects nowhere.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
