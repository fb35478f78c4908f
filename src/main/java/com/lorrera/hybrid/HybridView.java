/*
 * Configures a WebView for hybrid pages: JavaScript, zoom and wide viewport, caching that depends
 * on connectivity, and the custom chrome and view clients below. All three constructors funnel
 * into init, and mContext must be stored before that call because saveData reads it. Links and
 * window requests stay inside the same view. Location access is granted only to https origins, and
 * pages with certificate errors are not loaded.
 */
package com.lorrera.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrera.utils.NetStatusUtil;

import java.io.File;

public class HybridView extends WebView {
    private Context mContext;

    public HybridView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public HybridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        WebSettings settings = this.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);

        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);

        // Order matters here. newWin runs after the multiple-window setting above and turns it off
        // again, so pages get single-window behaviour while JavaScript may still request new
        // windows.
        saveData(settings);
        newWin(settings);

        this.setWebChromeClient(new BaseWebChromeClient());
        this.setWebViewClient(new BaseWebViewClient());
    }

    private void newWin(WebSettings settings) {
        //不支持多窗口
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
    }

    private void saveData(WebSettings setting) {
        //有网的情况
        if (NetStatusUtil.isConnected(mContext)) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        //无网的情况
        else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        File file = mContext.getCacheDir();//获取系统提供的缓存目录
        if (file != null) {
            //存储路径
            String path = file.getAbsolutePath();
            //开启DOM storage API功能
            setting.setDomStorageEnabled(true);
            //开启DataBase存储API功能
            setting.setDatabaseEnabled(true);
            //开启Application Cache存储机制
            setting.setAppCacheEnabled(true);
            setting.setAppCachePath(path);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public static class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Permission is granted and, because the third argument is false, not remembered, so
            // each request is decided again. A null or non-https origin is refused.
            boolean secureOrigin = origin != null && "https".equalsIgnoreCase(Uri.parse(origin).getScheme());
            callback.invoke(origin, secureOrigin, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // 弹窗
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Instead of creating a second WebView, the request is answered with the current view,
            // so the new window's content loads in place.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    }

    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL except the exact charge address is loaded in this view; that one address
            // is swallowed. Returning true in both cases stops the system from handling the link
            // anywhere else.
            if (!TextUtils.equals(url, "xezww://charge")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // ssl证书错误时不加载页面
            handler.cancel();
        }
    }
}
