/*
 * Plain stand-in for the sign-in SDK's listener, written for this app from its caller
 * (LoginActivity, which implements it).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
