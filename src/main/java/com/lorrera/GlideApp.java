package com.lorrera;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for image loads that hands out GlideRequests instead of a plain RequestManager.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * Glide builds its managers through GeneratedAppGlideModuleImpl's factory, so the manager it
     * returns is a GlideRequests.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
