/*
 * Serializable order request carrying product, vip and plan ids, the payment method, integer total
 * and balance amounts, and the kind of order.
 */
package com.lorrera.model;

import com.lorrera.pay.PayInfoModel;

import java.io.Serializable;

public class CreateOrderModel implements Serializable {
    public int productid;
    public int vipid;
    public int planid;
    public PayInfoModel.PayMethod payMethod;
    public int totalprice;
    public int balanceamount;
    public CreateOrderType createOrderType;

    /**
     * The three order kinds, stored in createOrderType: goal, vip or trophy.
     */
    public enum CreateOrderType {
        CreateOrderTypeGoal,
        CreateOrderTypeVip,
        CreateOrderTypeTrophy
    }

}
