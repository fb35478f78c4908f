/*
 * Order creation reply: an error code and an order id held as a long.
 */
package com.lorrera.model;

public class OrderInfoModel {
    public int errcode;
    public long orderid;
}
