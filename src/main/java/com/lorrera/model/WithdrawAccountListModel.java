package com.lorrera.model;

/**
 * 提现账户列表数据模型
 */

public class WithdrawAccountListModel {
}
