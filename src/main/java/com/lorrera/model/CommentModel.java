/*
 * Page of comments: a count and the list of comment rows.
 */
package com.lorrera.model;

import java.util.List;

public class CommentModel {
    public int count;

    public List<CommentItemModel> rows;
}
