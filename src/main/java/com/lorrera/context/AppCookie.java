package com.lorrera.context;

import com.lorrera.model.ConfigBean;
import com.lorrera.model.UserData;
import com.lorrera.utils.PreferenceUtil;

/**
 * Keeps the login and the app config in the preferences.
 */
public class AppCookie {
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_CONFIG = "app_config";

    /**
     * Null removes the stored login.
     */
    public static void saveUserInfo(UserData userData) {
        PreferenceUtil.putObject(KEY_USER_DATA, userData);
    }

    /**
     * Null when nobody has logged in.
     */
    public static UserData getUserInfo() {
        return PreferenceUtil.getObject(KEY_USER_DATA, UserData.class);
    }

    public static void saveConfig(ConfigBean config) {
        PreferenceUtil.putObject(KEY_CONFIG, config);
    }
}
