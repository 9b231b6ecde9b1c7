package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's ijk kernel (the library can't be had here). Its log level (Android
 * priorities: 6 error, 8 silent) decides whether the player logs playback errors.
 */
public class IjkPlayerManager implements IPlayerManager {
    private static int sLogLevel = 6;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }
}
