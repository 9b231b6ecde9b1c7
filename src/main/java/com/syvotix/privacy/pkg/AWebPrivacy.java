/*
 * Shows an agreement document in a web page, opened by URL through the two static starters. The
 * URL and an optional sso flag travel as intent extras. initView reads them, picks a plain or SSO
 * web plugin, attaches a web view to the container through WebViewHelper, and then loads the URL.
 * When the sso flag is set, page titles reported by the web view become the screen title;
 * otherwise the title callback does nothing.
 */
package com.syvotix.privacy.pkg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.standard.crossplatform.h5.IWebviewPlugin;
import com.syvotix.standard.crossplatform.h5.PagerInterface;
import com.syvotix.standard.crossplatform.h5.SsoPlugin;
import com.syvotix.standard.crossplatform.h5.WebHostCallback;
import com.syvotix.standard.crossplatform.h5.WebViewHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public class AWebPrivacy extends BaseVAChild {

    /**
     * The intent is built from the application context and launched through ActivityUtils, so
     * callers need no Activity of their own.
     */
    public static void start(String url) {
        Intent intent = new Intent(Utils.getApp(), AWebPrivacy.class);
        intent.putExtra("keyurl", url);
        ActivityUtils.startActivity(intent);
    }

    public static void startSSO(String url) {
        Intent intent = new Intent(Utils.getApp(), AWebPrivacy.class);
        intent.putExtra("keyurl", url);
        // The sso extra makes initView use an SsoPlugin and lets page titles set the screen title.
        intent.putExtra("sso", true);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        String url = getIntent().getStringExtra("keyurl");
        // Without a keyurl extra the screen stays empty and no web view is attached.
        if (url == null) return;
        IWebviewPlugin plugin;
        if (getIntent().getBooleanExtra("sso", false)) {
            plugin = new SsoPlugin() {
                @Override
                public PagerInterface getPagerInterface() {
                    return null;
                }
            };
        } else {
            plugin = new IWebviewPlugin() {
                @Override
                public PagerInterface getPagerInterface() {
                    return null;
                }
            };

        }
        WebViewHelper.getInstance().addWV(this, plugin, new WebHostCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
            }

            @Override
            public void onTitle(String title) {
                if (getIntent().getBooleanExtra("sso", false)) {
                    setTitleCus(title);
                }
            }
        }, container);
        // The URL loads only after addWV has attached the plugin and host callback to the
        // container.
        plugin.loadUrl(url);
    }

    @Override
    protected String getTitleCus() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onDebouncingClick(View view) {

    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedNull(String msg) {

    }

    @Override
    public void loadedErr(String msg) {

    }
}
