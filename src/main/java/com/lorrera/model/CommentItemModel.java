/*
 * One comment on a plan: author id, nickname and image, text, int creation time and status.
 */
package com.lorrera.model;

public class CommentItemModel {
    public int id;
    public int planid;
    public int userid;
    public String nickname;
    public String headerimg;
    public String content;
    public int createtime;
    public int status;
}
