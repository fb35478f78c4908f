/*
 * Stand-in for the image picker library's PictureMimeType, written for this app from its callers
 * (PublishCheckinContentActivity): which kind of media the gallery offers.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /** Images only (image/*). */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
