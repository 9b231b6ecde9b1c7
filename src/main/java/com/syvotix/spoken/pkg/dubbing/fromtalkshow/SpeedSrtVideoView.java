/*
 * Wraps a CusVideoPlayer that fills the frame, plus a centred big start image, and passes the
 * screen's playback calls (set up, start, pause, seek, release, position, duration) straight to
 * that player. The big start image starts hidden, and the screen shows it with
 * setShowBigStartView. A tap hides it again and runs the player's own start click, so both the
 * image and the player's controls go through one start path. Touch seeking and the seek bar are
 * switched together by enableSeek, and player events reach the screen through the CallBack given
 * to setOnCallBackListener.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.syvotix.spoken.pkg.R;

/**
 * The dubbing screen's video: a CusVideoPlayer with a big start button over it, driven by the
 * screen through these calls.
 */
public class SpeedSrtVideoView extends FrameLayout {
    CusVideoPlayer mPlayer;
    private final ImageView mBigStartView;

    public SpeedSrtVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new CusVideoPlayer(context);
        addView(mPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBigStartView = new ImageView(context);
        mBigStartView.setImageResource(R.mipmap.spoken_watchvideo_pausing);
        mBigStartView.setVisibility(GONE);
        // The image is hidden before the start click, so it never stays over the video once the
        // player has taken the click.
        mBigStartView.setOnClickListener(v -> {
            mBigStartView.setVisibility(GONE);
            mPlayer.clickStartIcon();
        });
        // It is added after the player, so it is drawn above it and gets taps first.
        addView(mBigStartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public CusVideoPlayer getPlayer() {
        return mPlayer;
    }

    public void setShowBigStartView(boolean show) {
        mBigStartView.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getBigStratView() {
        return mBigStartView;
    }

    public void setOnCallBackListener(CallBack callBack) {
        mPlayer.setVideoAllCallBack(callBack);
    }

    public void enableSeek(boolean enable) {
        mPlayer.setEnableTouchSeek(enable);
        mPlayer.setEnableSeekBar(enable);
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mPlayer.setUp(url, cacheWithPlay, title);
    }

    public void start() {
        mPlayer.startPlayLogic();
    }

    public void pause() {
        mPlayer.onVideoPause();
    }

    public void release() {
        mPlayer.release();
    }

    /**
     * Only the playing state counts, so every other player state reports false.
     */
    public boolean isPlaying() {
        return mPlayer.getCurrentState() == CusVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPositionWhenPlaying();
    }

    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }

    /**
     * The player's events, each overridable; the screen passes one to setOnCallBackListener.
     */
    public static class CallBack extends GSYSampleCallBack {
    }
}
