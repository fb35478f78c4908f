/*
 * Pairs a total count with one page of topics.
 */
package com.lorrera.model;

import java.util.List;

public class SubjectModel {
  public int count;
  public List<SubjectItemModel> rows;
}
