/*
 * Plain stand-in for the sign-in SDK's Platform, written for this app from its caller
 * (LoginActivity). No sign-in host can be reached here, so showUser answers on the main thread
 * with a profile of one stable account per platform on this device: its ids are derived from the
 * platform name and an id made once per install and kept in SharedPreferences.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class Platform {

    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the listener's onComplete with the profile map, or onError when MobSDK.init has
     * not run.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Context context = MobSDK.getContext();
                if (context == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("MobSDK.init was not called"));
                    return;
                }
                listener.onComplete(Platform.this, ACTION_USER_INFOR, makeProfile(context));
            }
        });
    }

    private HashMap<String, Object> makeProfile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        String installId = preferences.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", installId).apply();
        }
        String openid = derive("openid:" + name + ":" + installId);
        Locale locale = Locale.getDefault();

        HashMap<String, Object> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("unionid", derive("unionid:" + name + ":" + installId));
        profile.put("nickname", name + "_" + openid.substring(0, 6));
        profile.put("sex", 0);
        profile.put("language", locale.toString());
        profile.put("city", "");
        profile.put("province", "");
        profile.put("country", locale.getCountry());
        profile.put("headimgurl", "");
        return profile;
    }

    private static String derive(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }
}
