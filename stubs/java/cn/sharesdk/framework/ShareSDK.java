/*
 * Plain stand-in for the sign-in SDK's entry point, written for this app from its caller
 * (LoginActivity): hands out the stand-in Platform of a name.
 */
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
