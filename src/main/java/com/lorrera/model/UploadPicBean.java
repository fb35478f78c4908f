/*
 * Pairs an image URL with a path and an order index.
 */
package com.lorrera.model;

import java.io.Serializable;

public class UploadPicBean implements Serializable {
    public String imgurl;
    public String path;
    public int orderindex;

}
