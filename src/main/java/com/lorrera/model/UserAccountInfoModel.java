package com.lorrera.model;

import java.io.Serializable;

/**
 * 用户账户信息模型
 */

public class UserAccountInfoModel implements Serializable {
    public int errcode; // error code 0：没有错误 1：token不存在

    /**
     * settlemented is an int but unsettlement is a double; convert before combining them.
     */
    public int settlemented;// 已结算
    public double unsettlement; // 未结算
}
