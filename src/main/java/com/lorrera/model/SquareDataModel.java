/*
 * Pairs a total count with one page of square entries.
 */
package com.lorrera.model;

import java.util.List;

public class SquareDataModel {
  public int count;
  public List<SquareDataItemModel> rows;
}
