package com.lorrera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Stores objects as JSON in the app's SharedPreferences. init must run first (MyApp does it).
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "lorrera_preference";

    private static SharedPreferences sPreferences;
    private static Gson sGson;

    public static void init(Context context, Gson gson) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sGson = gson;
    }

    /**
     * Null removes the key.
     */
    public static void putObject(String key, Object value) {
        if (value == null) {
            sPreferences.edit().remove(key).apply();
        } else {
            sPreferences.edit().putString(key, sGson.toJson(value)).apply();
        }
    }

    /**
     * Null when the key is not stored.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = sPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return sGson.fromJson(json, clazz);
    }
}
