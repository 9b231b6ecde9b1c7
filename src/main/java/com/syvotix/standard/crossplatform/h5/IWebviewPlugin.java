package com.syvotix.standard.crossplatform.h5;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.Hashtable;
import java.util.Map;

/**
 * What a page hosted by {@link WebViewHelper} may add: script interfaces, URL and request handling,
 * file choosing. The defaults add nothing.
 */
public abstract class IWebviewPlugin {
    private WebViewWrapper mWrapper;

    public abstract PagerInterface getPagerInterface();

    void bind(WebViewWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * Loads the page into the web view that {@link WebViewHelper#addWV} bound to this plugin.
     */
    public void loadUrl(String url) {
        mWrapper.loadURL(url, getHeaders());
    }

    /**
     * Extra request headers of {@link #loadUrl}; null sends none.
     */
    protected Map<String, String> getHeaders() {
        return null;
    }

    public Hashtable<String, Object> getJSI() {
        return null;
    }

    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        return null;
    }

    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }
}
