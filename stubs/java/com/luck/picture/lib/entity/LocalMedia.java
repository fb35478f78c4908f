/*
 * Stand-in for the image picker library's LocalMedia, written for this app from its callers
 * (PublishCheckinContentActivity): one chosen image, as the path of a local file.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * The compressed copy of the image, or the image's own file where compression was off or the
     * file already small enough.
     */
    public String getCompressPath() {
        return compressPath;
    }
}
