package com.lorrera.model;

import java.io.Serializable;

/**
 * 提现账户数据模型
 */

public class WithdrawAccountListItemModel implements Serializable {
    public int id;
    public int userid;
    /**
     * These type codes differ from WithdrawListItemModel.paytype, where bank card is 2 rather than
     * 0.
     */
    public int type;                //付款类型 0:银行卡 1:支付宝帐号
    public String bankname;         //银行名称
    public String bankno;           //银行卡号
    public String bankusername;     //付款人姓名
    /**
     * isdefault is an int flag, not a boolean.
     */
    public int isdefault;           //是否默认帐号
    public int status;              //状态 0:正常,1:删除
    public int createtime;          //时间戳
    public String formatcreatetime;
}
