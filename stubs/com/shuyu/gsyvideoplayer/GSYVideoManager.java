package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's manager (the library can't be had here): one video plays at a
 * time, so starting a player releases the one playing before; it keeps the mute setting, and the
 * context that opens android.resource:// urls once raw play is enabled.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYBaseVideoPlayer mCurrent;
    private boolean mNeedMute;
    private Context mRawContext;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.mCurrent != null) {
            INSTANCE.mCurrent.release();
        }
    }

    public void enableRawPlay(Context context) {
        mRawContext = context.getApplicationContext();
    }

    public Context getRawContext() {
        return mRawContext;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        if (mCurrent != null) {
            mCurrent.applyMute();
        }
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    /** The player about to play; the one playing before is released. */
    public void setCurrent(GSYBaseVideoPlayer player) {
        if (mCurrent != null && mCurrent != player) {
            mCurrent.release();
        }
        mCurrent = player;
    }

    public void clearCurrent(GSYBaseVideoPlayer player) {
        if (mCurrent == player) {
            mCurrent = null;
        }
    }
}
