/*
 * Holds a WeChat Pay order response: an error code, the parameters of the placed order, and the
 * parameters used to start payment on the device. Both nested types are non-static inner classes,
 * so building one directly needs an enclosing WXPayItemModel instance.
 */
package com.lorrera.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付数据
 */

public class WXPayItemModel implements Serializable {
    public int errcode;
    public OrderParam orderParam;
    public ParamsRet paramsRet;

    public class OrderParam {
        public String appid;

        public String mch_id;// 微信分配的商户号

        public String nonce_str;// 随机字符串

        public String sign;// 签名

        public String body; //商品描述

        public String attach; // 附加数据

        public String total_fee;// 订单总金额，单位为分

        public String spbill_create_ip;// 订单生成的机器IP

        public String notify_url;// 支付结果回调通知地址

        public String trade_type;// 交易类型

        public String openid; // 用户openid
    }

    /**
     * 调起支付所需的参数
     */
    public class ParamsRet {

        /**
         * Java does not allow package as a field name, so the field is packageX and Gson maps it
         * to and from the JSON key "package".
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String prepayid;
        public String partnerid;// 微信支付分配的商户号

        public String timestamp;// 秒级时间戳
        public String sign;// 签名
    }
}
