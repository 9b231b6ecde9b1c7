package com.syvotix.standard;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Hand-offs to other apps.
 */
public class ExtralibUtil {
    /**
     * The support line the "联系我们" row calls.
     */
    public static final String SUPPORT_PHONE = "400-000-0000";

    /**
     * Opens the dialer with the support number filled in; the user places the call.
     */
    public static void dial() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SUPPORT_PHONE));
        ActivityUtils.startActivity(intent);
    }
}
