package com.lorrera.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.lorrera.GlideApp;

/**
 * Loads remote images into views through GlideApp, as PicWallAdapter does.
 */
public class GlideUtil {

    public static void loadHeadImage(Context context, ImageView imageView, String url) {
        GlideApp.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * The default image shows while loading and when the url is empty or fails.
     */
    public static void loadHeadImage(Context context, ImageView imageView, String url, @DrawableRes int defaultResId) {
        GlideApp.with(context)
                .load(url)
                .apply(RequestOptions.placeholderOf(defaultResId).error(defaultResId))
                .into(imageView);
    }
}
