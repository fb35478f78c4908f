/*
 * Serializable message summary: an int type, title, content and a string id.
 */
package com.lorrera.model;

import java.io.Serializable;

public class MsgInfo implements Serializable{

    public int type;
    public String title;
    public String content;
    public String id;
}
