/*
 * One message category summary: type id and name, last message text, unread and total counts.
 */
package com.lorrera.model;

public class MessageTypeItemModel {
    public int typeid;
    public String typename;
    public String lastmsg;
    public int unreadcount;
    public int allcount;
}
