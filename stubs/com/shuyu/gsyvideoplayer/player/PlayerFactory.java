package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's kernel choice (the library can't be had here): it records the
 * chosen kernel; each kernel plays through Android's MediaPlayer.
 */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static Class<? extends IPlayerManager> getPlayManager() {
        return sPlayManager;
    }
}
