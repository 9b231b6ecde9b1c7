package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (ShareSDK's core, which can't be had here): keeps the app key and whether the
 * user's consent to the privacy policy was handed on. Sharing works once both are there.
 */
public class MobSDK {
    private static Context context;
    private static String appkey;
    private static boolean policyGranted;

    public static void init(Context context, String appkey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appkey = appkey;
    }

    /**
     * callback: told of the outcome in the SDK; nothing here needs one, so it goes unused.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static String getAppkey() {
        return appkey;
    }

    /**
     * True once init and the consent have both come in.
     */
    public static boolean isReady() {
        return context != null && appkey != null && policyGranted;
    }
}
