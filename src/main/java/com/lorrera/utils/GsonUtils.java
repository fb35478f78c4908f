package com.lorrera.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for parsing server answers and building JSON parameters.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
