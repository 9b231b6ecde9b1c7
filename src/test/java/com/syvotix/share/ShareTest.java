package com.syvotix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.share.export.ApiShare;
import com.syvotix.share.export.PlatformProxy;
import com.syvotix.share.export.ShareData;
import com.syvotix.share.export.ShareResultListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sharing a dub's link to WeChat as the dub result screen does, after the user's consent started
 * the share module.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final List<String> told = new ArrayList<>();

    private Activity shareToWechat() {
        Activity activity = Robolectric.buildActivity(AMain.class).setup().get();
        ApiUtils.getApi(ApiBootstrapper.class).initWithPrivacy();
        ApiUtils.getApi(ApiShare.class).share(ShareData.create("wechat"), proxy -> {
            ShareData.Params params = new ShareData.Params();
            params.set("url", "https://share.example/dub/7");
            params.set("title", "这是小明配音的《Frozen》");
            return params;
        }, new ShareResultListenerAdapter() {
            @Override
            public void onSuccess(PlatformProxy platform, int action, HashMap<String, Object> res) {
                told.add("success " + platform.getNamePlatform());
            }

            @Override
            public void onError(PlatformProxy platform, int action, Throwable t) {
                told.add("error " + platform.getNamePlatform());
            }
        });
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void withoutTheClientTheUserIsTold() {
        Activity activity = shareToWechat();
        assertEquals("没有您要分享到的应用噢", toastText());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(told.isEmpty());
    }

    @Test
    public void theInstalledClientGetsTheLink() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity activity = shareToWechat();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("这是小明配音的《Frozen》") && text.contains("https://share.example/dub/7"));
        assertEquals(List.of("success Wechat"), told);
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
