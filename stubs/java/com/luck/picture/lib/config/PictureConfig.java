/*
 * Stand-in for the image picker library's PictureConfig, written for this app from its callers
 * (PublishCheckinContentActivity): the selection mode and the request code the picker answers.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Several images may be chosen at once. */
    public static final int MULTIPLE = 2;

    /** Request code of the picker's result. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
