/*
 * Pairs a total count with one page of support or oppose entries.
 */
package com.lorrera.model;

import java.util.List;

public class SupportOrOpposeModel {
  public int count;
  public List<SupportOrOpposeItemModel> rows;
}
