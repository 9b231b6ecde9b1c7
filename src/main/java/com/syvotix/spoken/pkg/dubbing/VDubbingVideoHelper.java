/*
 * Hosts the video player inside the given FrameLayout. The constructor builds a
 * GSYVideoHelperSyvotix, initializes an empty standard player bound to the lifecycle owner, and
 * starts playing the URL. Player callbacks go to the controller set with setVVideoCtrlHelper:
 * progress goes to both of its progress handlers, and completion and errors go to resetProgress.
 * seek and pause delegate directly to the player.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.video.GSYVideoHelperSyvotix;
import com.blankj.utilcode.util.LogUtils;

/**
 * 视频播放器区域
 */
class VDubbingVideoHelper extends BaseVHelper {

    private final String url;
    private final FrameLayout videoLayout;
    private GSYVideoHelperSyvotix mGSYVideoHelperSyvotix;
    private VDubbingVideoCtrlHelper mVVideoControllerHelper;

    FrameLayout getVideoLayout() {
        return videoLayout;
    }

    VDubbingVideoHelper(String url, LifecycleOwner lifeCycleOwner, FrameLayout videoLayout) {
        super(lifeCycleOwner);
        this.url = url;
        this.videoLayout = videoLayout;

        initV(videoLayout);
    }

    private void initV(FrameLayout videoLayout) {
        mGSYVideoHelperSyvotix = new GSYVideoHelperSyvotix();

        mGSYVideoHelperSyvotix.initEmptyStandardVideoPlayer(getLifeCycleOwner(), videoLayout, false, new GSYVideoHelperSyvotix.GSYSampleCallBackProxy() {
            @Override
            public void onPrepared(String url) {

            }

            @Override
            public void onAutoComlete(String url) {
                mVVideoControllerHelper.resetProgress();
            }

            @Override
            public void onPlayError(String s) {
                // Errors take the same path as completion, so the controller resets its progress
                // either way.
                onAutoComlete(s);
            }

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // The user-voice handler runs first, and onProgress runs second because it may
                // pause playback.
                mVVideoControllerHelper.onProgressForUserVoice(progress, secProgress, currentPosition, duration);
                mVVideoControllerHelper.onProgress(progress, currentPosition, duration);
                LogUtils.d("progress:"+progress+"durationonProgress:"+duration+" currentPosition:"+currentPosition);
            }
        });
        // Playback starts during construction. The callbacks dereference mVVideoControllerHelper,
        // so setVVideoCtrlHelper has to run before the first callback arrives.
        mGSYVideoHelperSyvotix.play(url);
    }

    public void setVVideoCtrlHelper(VDubbingVideoCtrlHelper mVVideoControllerHelper) {
        this.mVVideoControllerHelper = mVVideoControllerHelper;
    }

    public void seek(float timeMs) {
        // The cast drops the fraction, e.g. 1500.9 seeks to 1500.
        mGSYVideoHelperSyvotix.seek2ByMs((int) timeMs);
    }

    public void pause() {
        mGSYVideoHelperSyvotix.pause();
    }
}
