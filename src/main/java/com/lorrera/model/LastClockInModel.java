/*
 * Serializable record of the latest clock-in, holding its plan and user ids, content, status,
 * time, images and thumbnails.
 */
package com.lorrera.model;

import java.io.Serializable;
import java.util.List;

public class LastClockInModel implements Serializable {
    public int id;
    public int planid;
    public int userid;
    public String content;
    public List<String> images;
    public int status;
    public int createtime;

    public List<String> imageArray;
    public List<String> thumbnailImageArray;
    public List<String> thumbnailimgs;

    /**
     * Reads images rather than the imageArray field, so callers get whatever images holds.
     */
    public List<String> getImageArray() {
        return images;
    }

    /**
     * Likewise returns thumbnailimgs rather than the thumbnailImageArray field.
     */
    public List<String> getThumbnailImageArray() {
        return thumbnailimgs;
    }
}
