/*
 * Opens HybridActivity with a page URL and title passed as the "url" and "title" intent extras.
 * The fixed-page helpers route through startHybrid with a fixed URL and title. viewProductDetail
 * instead builds the URL from a product id, takes its title from a string resource and adds
 * FLAG_ACTIVITY_NEW_TASK itself.
 */
package com.lorrera.router;

import android.content.Context;
import android.content.Intent;

import com.lorrera.R;
import com.lorrera.hybrid.HybridActivity;

public class HaosjRouter {
    public static void startHybrid(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, HybridActivity.class);
        // Null or empty values are left out, so the activity then gets no extra at all rather than
        // an empty string.
        if (url != null && url.length() > 0) {
            intent.putExtra("url", url);
        }

        if (title != null && title.length() > 0) {
            intent.putExtra("title", title);
        }

        ctx.startActivity(intent);
    }

    public static void viewProductDetail(Context ctx, int productId) {
        String url = "https://api.app.example/h5page/product/" + String.valueOf(productId);
        Intent intent = new Intent(ctx, HybridActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", ctx.getString(R.string.product_detail));
        // Android needs this flag when the context is not an Activity; startHybrid does not set
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void viewUserHelp(Context ctx) {
        String url = "https://api.app.example/h5page/3";
        startHybrid(ctx, url, "使用帮助");
    }

    public static void viewSubjectHint(Context ctx) {
        String url = "https://api.app.example/h5page/4";
        startHybrid(ctx, url, "出题说明");
    }

    public static void viewAboutUs(Context ctx) {
        String url = "https://api.app.example/h5page/2";
        startHybrid(ctx, url, "关于我们");
    }

    public static void viewWelcomePage(Context ctx) {
        String url = "https://api.app.example/h5page/1";
        // The empty title means startHybrid adds no "title" extra for this page.
        startHybrid(ctx, url, "");
    }
}
