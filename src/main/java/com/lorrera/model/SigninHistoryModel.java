/*
 * Pairs a total count with one page of check-in records.
 */
package com.lorrera.model;

import java.util.List;

public class SigninHistoryModel {
  public int count;
  public List<SigninHistoryItemModel> rows;
}
