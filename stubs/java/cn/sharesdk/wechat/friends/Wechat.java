/*
 * Plain stand-in for the sign-in SDK's Wechat platform, written for this app from its caller
 * (LoginActivity): the name ShareSDK.getPlatform is asked for.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
