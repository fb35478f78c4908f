/*
 * Response listing message category summaries alongside an error code.
 */
package com.lorrera.model;

import java.util.List;

public class MessageTypeModel {
    public int errcode;
    public List<MessageTypeItemModel> data;
}
