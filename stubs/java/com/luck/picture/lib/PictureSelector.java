/*
 * Stand-in for the image picker library's PictureSelector, written for this app from its callers
 * (PublishCheckinContentActivity). forResult opens the system's own image picker
 * (ACTION_GET_CONTENT for image/*, several at once when the caller allows more than one);
 * obtainMultipleResult turns the picker's answer into LocalMedia holding local file paths,
 * copying content:// images into the cache directory and compressing them as the caller asked.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Longest side, in pixels, of a compressed image. */
    private static final int MAX_COMPRESS_SIDE = 2048;

    /** The result Intent carries none of the request, so the last request's settings are kept. */
    private static Context appContext;
    private static SelectionModel lastRequest;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(activity, mimeType);
    }

    /**
     * The chosen images, at most as many as the request allowed. Images that can't be read are
     * left out.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionModel request = lastRequest;
        int max = request == null ? uris.size() : request.allowed();
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            String path = toFilePath(uris.get(i), i);
            if (path == null) {
                continue;
            }
            result.add(new LocalMedia(request != null && request.compress ? compress(path, request, i) : path));
        }
        return result;
    }

    private static String toFilePath(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(typeOf(uri));
            File file = newCacheFile("picked", index, extension == null ? "jpg" : extension);
            in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static String typeOf(Uri uri) {
        try {
            return appContext.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A JPEG copy at the requested quality, scaled down to MAX_COMPRESS_SIDE; files no larger than
     * the minimum compress size, and files that don't decode, are kept as they are.
     */
    private static String compress(String path, SelectionModel request, int index) {
        File source = new File(path);
        if (source.length() <= request.minimumCompressSize * 1024L) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_COMPRESS_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File target = newCacheFile("compressed", index, "jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, request.compressQuality, out)) {
                return path;
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            closeQuietly(out);
            bitmap.recycle();
        }
    }

    private static File newCacheFile(String prefix, int index, String extension) {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + index + "." + extension);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The caller's settings for one pick. The system picker draws its own screen, so the settings
     * about that screen (theme, span count, preview, camera, zoom, crop, thumbnail size) have
     * nothing to apply to and are only accepted; it also can't require a minimum count.
     */
    public static final class SelectionModel {

        private final Activity activity;
        private final int mimeType;
        private int maxSelectNum = 9;
        private boolean multiple;
        private boolean compress;
        private int compressQuality = 90;
        private int minimumCompressSize = 100;

        private SelectionModel(Activity activity, int mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        private int allowed() {
            return multiple ? maxSelectNum : 1;
        }

        public SelectionModel theme(int themeStyleId) {
            return this;
        }

        public SelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public SelectionModel minSelectNum(int minSelectNum) {
            return this;
        }

        public SelectionModel imageSpanCount(int imageSpanCount) {
            return this;
        }

        public SelectionModel selectionMode(int selectionMode) {
            this.multiple = selectionMode == PictureConfig.MULTIPLE;
            return this;
        }

        public SelectionModel previewImage(boolean enable) {
            return this;
        }

        public SelectionModel isCamera(boolean isCamera) {
            return this;
        }

        public SelectionModel isZoomAnim(boolean zoomAnim) {
            return this;
        }

        public SelectionModel enableCrop(boolean enableCrop) {
            return this;
        }

        public SelectionModel compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        /** JPEG quality (0-100) of compressed images. */
        public SelectionModel cropCompressQuality(int quality) {
            this.compressQuality = quality;
            return this;
        }

        /** Compression runs while the result is read, so it is always synchronous here. */
        public SelectionModel synOrAsy(boolean synOrAsy) {
            return this;
        }

        public SelectionModel glideOverride(int width, int height) {
            return this;
        }

        public SelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
            return this;
        }

        /** Files up to this many KB are not compressed. */
        public SelectionModel minimumCompressSize(int size) {
            this.minimumCompressSize = size;
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (allowed() > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            lastRequest = this;
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
