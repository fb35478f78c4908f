/*
 * Plain stand-in for the sign-in SDK's QQ platform, written for this app from its caller
 * (LoginActivity): the name ShareSDK.getPlatform is asked for.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
