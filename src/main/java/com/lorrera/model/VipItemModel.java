/*
 * Describes one VIP tier with its price, duration, discount, priority ratio and monthly quotas.
 */
package com.lorrera.model;

public class VipItemModel {
  public int createtime;
  public String createuser;
  public int days;
  public int discount;
  public String formatcreatetime;
  public String formatupdatetime;
  public int id;
  public String name;
  /**
   * price is a String while days and discount are ints, so it needs parsing before any arithmetic.
   */
  public String price;
  public int priorityratio;
  public int status;
  public int updatetime;
  public String updateuser;
  public int monthplancount;
  public int monthsupportcount;

  public boolean isSelected; // 是否选中
}
