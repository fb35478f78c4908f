/*
 * Subclass of Glide's AppGlideModule with no overrides, so Glide's default configuration applies.
 */
package com.lorrera;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
