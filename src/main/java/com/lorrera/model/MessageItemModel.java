package com.lorrera.model;

import java.io.Serializable;

/**
 * One row of the message type list. id is the server message type; title, content and
 * unreadcount are filled from the server's type list.
 */
public class MessageItemModel implements Serializable {
    public int id;
    public String title;
    public String content;
    public int imageResId;
    public int unreadcount;

    public MessageItemModel(int id, String title, String content, int imageResId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imageResId = imageResId;
    }
}
