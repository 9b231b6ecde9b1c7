package com.syvotix.base.config;

import com.blankj.utilcode.util.AppUtils;

/**
 * Switches that follow the build: both are on in a debuggable build and off in a release one.
 */
public class ConfigsCommon {
    /**
     * Developer-strict behaviour: callbacks rethrow, misuse throws.
     */
    public static boolean isOpenWhenDebug() {
        return AppUtils.isAppDebug();
    }

    /**
     * Extra logs and checks while testing.
     */
    public static boolean isOpenWhenTest() {
        return AppUtils.isAppDebug();
    }
}
