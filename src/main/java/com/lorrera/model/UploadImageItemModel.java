/*
 * Holds one uploaded image as the server returns it; imgResourceID is set only through the
 * one-argument constructor and is 0 otherwise.
 */
package com.lorrera.model;

/**
 * json数据模型：上传图片返回
 */

public class UploadImageItemModel {
    public int id;
    public String imgurl;
    public String formatcreatetime;
    /**
     * 数据状态 0：不可用,1:可用
     */
    public int status;
    public int orderindex;
    public int createtime; //时间戳
    public int imgResourceID;

    public UploadImageItemModel(int imgResId) {
        imgResourceID = imgResId;
    }

    public UploadImageItemModel() {
    }
}
