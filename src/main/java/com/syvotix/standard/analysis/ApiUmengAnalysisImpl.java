package com.syvotix.standard.analysis;

import com.blankj.utilcode.util.LogUtils;

/**
 * Reports the signed-in user to analytics. The analytics service can't be had here, so this only
 * logs.
 */
public class ApiUmengAnalysisImpl {
    public static void onProfileSignIn(String uid) {
        LogUtils.i("analytics: profile sign-in " + uid);
    }

    public static void onProfileSignOff() {
        LogUtils.i("analytics: profile sign-off");
    }
}
