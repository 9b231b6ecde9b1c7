package com.syvotix.standard.crossplatform.h5;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Puts a web view into a screen: the page follows the screen's pause, resume and end, and Back goes
 * back in the page's history first.
 */
public class WebViewHelper {
    private static final WebViewHelper instance = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return instance;
    }

    public void addWV(AppCompatActivity host, IWebviewPlugin plugin, WebHostCallback callback, ViewGroup container) {
        WebView webView = new WebView(host);
        // Added first: the wrapper reads the view's root. Added again after it, since it sets plain
        // layout params, which the container then turns into its own kind.
        container.addView(webView);
        WebViewWrapper wrapper = new WebViewWrapper(webView, plugin, callback);
        container.removeView(webView);
        container.addView(webView);
        plugin.bind(wrapper);
        host.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) wrapper.onPause();
                else if (event == Lifecycle.Event.ON_RESUME) wrapper.onResume();
                else if (event == Lifecycle.Event.ON_DESTROY) wrapper.onDestroy();
            }
        });
        host.getOnBackPressedDispatcher().addCallback(host, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!wrapper.onBackPressed()) {
                    setEnabled(false);
                    host.onBackPressed();
                }
            }
        });
    }
}
