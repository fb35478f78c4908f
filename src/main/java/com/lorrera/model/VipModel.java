/*
 * Pairs a total count with one page of VIP tiers.
 */
package com.lorrera.model;

import java.util.List;

public class VipModel {
  public int count;
  public List<VipItemModel> rows;
}
