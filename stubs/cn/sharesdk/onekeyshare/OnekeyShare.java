package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share (ShareSDK can't be had here). With a platform set it
 * shares to it at once; else a plain list of the platforms not hidden lets the user pick one. The
 * share goes to the platform's client app through Android's share intent; the listener hears
 * onComplete once the client took it, onError when it couldn't.
 */
public class OnekeyShare {
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private final Set<String> hidden = new HashSet<>();
    private String platform;

    /**
     * Nothing signs in to a platform here: the client app shares as its own user.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setPlatform(String name) {
        this.platform = name;
    }

    public void show(Context context) {
        if (platform != null) {
            share(context, ShareSDK.getPlatform(platform));
            return;
        }
        List<Platform> shown = new ArrayList<>();
        for (Platform p : ShareSDK.getPlatformList()) {
            if (!hidden.contains(p.getName())) {
                shown.add(p);
            }
        }
        String[] names = new String[shown.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shown.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> share(context, shown.get(which)))
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Context context, Platform p) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(p, params);
        }
        try {
            if (!p.isClientValid()) {
                throw new IllegalStateException("client not installed: " + p.getName());
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(p.getClientPackage());
            if (!TextUtils.isEmpty(params.getImagePath())) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(params.getImagePath())));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
            intent.putExtra(Intent.EXTRA_TEXT, params.joinText());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(p, Platform.ACTION_SHARE, e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<>());
        }
    }
}
