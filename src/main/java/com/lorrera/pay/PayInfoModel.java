/*
 * Describes one payment option row: its method, display name, logo resource and whether it is
 * selected.
 */
package com.lorrera.pay;

/**
 * 支付信息的数据模型
 */

public class PayInfoModel {

    public PayMethod payMethod;

    public String payName;
    public int logoImageResId;
    public boolean isSelected;

    public enum PayMethod {
        PayMethodAli, // 支付宝支付
        PayMethodWX, // 微信支付
        PayMethodRemain // 余额支付
    }
}
