/*
 * Message list response: an error code plus the message rows.
 */
package com.lorrera.model;

import java.util.List;

public class MessageInfoModel {
    public int errcode;
    public List<MessageInfoItemModel> rows;
}
