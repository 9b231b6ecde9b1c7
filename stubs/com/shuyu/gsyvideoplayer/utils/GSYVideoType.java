package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's display type (the library can't be had here): SCREEN_TYPE_FULL
 * fills the view, cropping the video; any other type fits the whole video in it.
 */
public class GSYVideoType {
    public static final int SCREEN_TYPE_FULL = 4;
    private static int sShowType = 0;

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
