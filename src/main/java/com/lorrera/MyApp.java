/*
 * Application class that keeps itself and its application context in static fields, then sets up
 * crash reporting, preference storage, MobSDK, JPush and xUtils. Preferences are set up only in
 * the main process, found by comparing the current process name with the package name. The name
 * comes from up to three sources tried in turn, each only when the earlier ones gave nothing.
 */
package com.lorrera;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorrera.utils.PreferenceUtil;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

public class MyApp extends MultiDexApplication {

    /**
     * Both statics are set in onCreate, so they are null before the application has been created.
     */
    private static MyApp sInstance;
    private static Context context;

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sInstance = this;
        initCrashHandler();
        initApp();
        MobSDK.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        x.Ext.init(this);
        x.Ext.setDebug(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initApp() {
        // onCreate runs once in each of the app's processes, so this check keeps the preference
        // setup to the main one.
        if (isMainProcess()) {
            PreferenceUtil.init(this, new Gson());

        }
    }

    private void initCrashHandler() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setEnableANRCrashMonitor(true);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(this, false);
    }

    /**
     * Failures in any source are swallowed and the next source is tried; if all fail the name
     * stays empty and the method returns false.
     */
    private boolean isMainProcess() {
        String processName = "";
        BufferedReader reader = null;

        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result != null)
                processName = (String) result;
        } catch (Throwable e) {
        }

        // Reached only when the first reflective call failed or gave an empty name.
        if (TextUtils.isEmpty(processName)) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);

                Object currentActivityThreadObject = currentActivityThread.invoke(null);
                if (currentActivityThreadObject != null) {
                    Object result = getProcessName.invoke(currentActivityThreadObject);
                    if (result != null)
                        processName = (String) result;
                }
            } catch (Throwable e) {
            }
        }

        if (TextUtils.isEmpty(processName)) {
            try {
                // The file holds the command line with a NUL after each argument; readLine keeps
                // that NUL and trim removes it, since trim strips characters up to and including
                // space.
                reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName))
                    processName = processName.trim();
            } catch (Throwable e) {
            } finally {
                IOUtil.closeQuietly(reader);
            }
        }
        // The main process is named after the package, while other processes of the app usually
        // carry a suffix and so fail this comparison.
        if (TextUtils.equals(processName, getPackageName())) {
            return true;
        }

        return false;
    }

    public static Context getContext() {
        return context;
    }
}
