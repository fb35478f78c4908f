package com.lorrera.model;

/**
* 账户提现详情列表数据模型
        */

public class WithdrawListItemModel {
    public int id;
    public int userid;
    public String amount;
    public int paytype;         //支付方式 1：支付宝 2:银行卡
    public String bankusername;            //收款人姓名
    public String bankno; //收款人银行卡号
    public String bankname; //银行名称
    public String payaccount;   //支付宝帐号
    public String payuser;              //收款人姓名
    public String remark; //备注
    /**
     * status can be -1 on failure, so a non-zero check alone cannot tell paid from failed.
     */
    public int status;              //状态 0 未付款，1 付款 -1 付款失败
    public int createtime;
    public int paytime;             //打款时间
    public String formatcreatetime;
    public String formatpaytime;
}
