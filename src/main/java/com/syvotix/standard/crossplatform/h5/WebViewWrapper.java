/*
 * Sets up a given WebView for H5 pages and gives its owner a small lifecycle API. The constructor
 * applies the settings, binds the plugin's JavaScript objects, and installs a WebViewClient and a
 * WebChromeClient. These clients pass URL overrides, request interception and file choosing to the
 * plugin, and report title and progress to the host callback. The owner then calls loadURL,
 * onPause, onResume and onBackPressed, and calls onDestroy last, since the WebView is destroyed
 * there.
 */
package com.syvotix.standard.crossplatform.h5;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvotix.base.config.ConfigsCommon;
import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * 均为内部级别的公用代码
 */
class WebViewWrapper {


    private final WebView mWebView;

    /**
     * plugin must not be null, because its JSI map is read here and both clients call it later;
     * callback may be null, since the chrome client checks it before each use.
     */
    WebViewWrapper(WebView webView, IWebviewPlugin plugin, final WebHostCallback callback) {
        this.mWebView = webView;
        initWebView(plugin, callback);
    }

    private void initWebView(IWebviewPlugin plugin, WebHostCallback callback) {
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDrawDuringWindowsAnimating(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // Drops any JavaScript object bound under this name before the plugin's own objects are
        // added.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setDatabaseEnabled(true); // 开启 database storage API 功能
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // Fixed at 100 percent so the system font size setting does not rescale page text.
        webSettings.setTextZoom(100);
        // Mixed content mode only exists from API 21. HTTPS pages load no HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // From KitKat on, images load at once; below it they are held back and turned on again in
        // onProgressChanged when progress reaches 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true); //开启自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        /* 与 js 交互时必须设置 */
        webSettings.setJavaScriptEnabled(true);
        // Each key is the JavaScript global name and each value is the Java object it exposes; a
        // null or empty map binds nothing.
        Hashtable<String, Object> jsi = plugin.getJSI();
        if (jsi != null && !jsi.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = jsi.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                mWebView.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
        mWebView.setWebChromeClient(new WebViewClientChrome(plugin, callback));
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The plugin decides; returning true stops the WebView from loading the URL
                // itself.
                return plugin.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the request, so such pages never load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Logs only when the test switch is on and from API 23, where WebResourceError's
                // description and code methods exist.
                if (ConfigsCommon.isOpenWhenTest() && Build.VERSION.SDK_INT >= 23) {   //6.0才用
                    LogUtils.e("WebResourceError:" + error.getDescription() + " code:" + error.getErrorCode());
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A null response from the plugin lets the WebView fetch the resource normally;
                // any other response is served instead.
                return plugin.shouldInterceptRequest(request);
            }
        });
    }

    /**
     * Calls setDrawDuringWindowsAnimating(true) by reflection on the root view's parent, so the
     * window keeps drawing during window animations, only on API 17 to 23. If the view is not
     * attached yet, the root has no parent; that exception is caught and printed, as is one for a
     * missing method.
     */
    private void setDrawDuringWindowsAnimating(View view) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                handleDispatchDoneAnimating(view);
            } else {
                try {
                    ViewParent rootViewImpl = view.getRootView().getParent();//android.view.ViewRootImpl
                    String methodName = "setDrawDuringWindowsAnimating";
                    Class<? extends ViewParent> rootViewImplClass = rootViewImpl.getClass();
                    Method method = rootViewImplClass.getDeclaredMethod(methodName, boolean.class);
                    method.setAccessible(true);
                    method.invoke(rootViewImpl, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleDispatchDoneAnimating(View view) {
        try {
            ViewParent rootViewImpl = view.getRootView().getParent();//android.view.ViewRootImpl
            String methodName = "handleDispatchDoneAnimating";
            Class<? extends ViewParent> rootViewImplClass = rootViewImpl.getClass();
            Method method = rootViewImplClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(rootViewImpl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With null headers the plain overload is used; otherwise the headers are sent with the
     * request.
     */
    void loadURL(String url, Map<String, String> headers) {
        if (headers != null) {
            mWebView.loadUrl(url, headers);
        } else {
            mWebView.loadUrl(url);
        }
    }

    void onPause() {
        mWebView.onPause();
    }

    void onResume() {
        mWebView.onResume();
    }

    /**
     * 注意:WebView落地消亡
     */
    void onDestroy() {
        // Replaces the page with empty HTML before clearing history and destroying, so the old
        // page stops before the view goes away.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();
        // The view is detached before destroy. A null parent or a parent that is not a ViewGroup
        // throws here, and the catch lets destroy still run.
        try {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.destroy();
    }

    /**
     * Returns true when it handled Back by going to the previous page, and false when there is no
     * history, so the caller handles Back itself.
     */
    boolean onBackPressed() {
        boolean canGoBack = mWebView.canGoBack();
        if (canGoBack) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        }
        return canGoBack;
    }

    private class WebViewClientChrome extends WebChromeClient {

        private final IWebviewPlugin plugin;
        private final WebHostCallback mHostCallback;

        WebViewClientChrome(IWebviewPlugin plugin, WebHostCallback callback) {
            this.plugin = plugin;
            mHostCallback = callback;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mHostCallback != null) mHostCallback.onTitle(title);
            LogUtils.e("网页！title为" + title + "; mHostCallback:" + (mHostCallback == null ? "null" : mHostCallback.toString()));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Turns image loading on once a page reaches 100 if it was off, as set below KitKat;
            // after that it stays on.
            if (newProgress == 100 && !view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (mHostCallback != null) {
                // Progress runs from 0 to 100 and is passed on unchanged.
                mHostCallback.onProgressChanged(newProgress);
            }
            super.onProgressChanged(view, newProgress);
            LogUtils.e("网页！加载进度为" + newProgress);
        }

        @Override //处理web页面input type=file
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // If the plugin returns true, it takes charge of filePathCallback and must call it
            // with the result; false gives the default handling.
            return plugin.onShowFileChooser(filePathCallback, fileChooserParams);
        }

    }

}
