package com.shuyu.gsyvideoplayer.utils;

import android.content.pm.ActivityInfo;

/**
 * Stand-in for GSYVideoPlayer's orientation follower (the library can't be had here). It follows
 * no sensor, so the screen type stays portrait and there is no listener to release.
 */
public class OrientationUtils {
    public int getScreenType() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void releaseListener() {
    }
}
