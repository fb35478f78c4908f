/*
 * Stand-in for the nine-grid image library's adapter, written for this app from its callers
 * (SquareListFragment, SigninHistoryListFragment). NineGridImageView asks it for each cell's
 * ImageView, has it display the image, and passes taps on a cell to it.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected ImageView generateImageView(Context context) {
        GridImageView imageView = new GridImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }
}
