/*
 * Controller overlay for dubbing playback. Its constructor registers it with the
 * VDubbingVideoHelper and inflates a controller layout into that helper's video FrameLayout. A
 * button there seeks the player back to startTime. Progress callbacks forwarded by the video
 * helper pause playback once the position nears pausePosition, so callers bound a segment with
 * setStartTime and setPausePosition. seek2Start goes through the same button click.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.standard.interaction.BaseVHelper;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;

/**
 * 视频控制器
 */
class VDubbingVideoCtrlHelper extends BaseVHelper {
    // 起始时间点
    private float startTime;
    // 暂停位置
    private float pausePosition;

    // 外部区域布局
    private ViewGroup view;
    private final int videoID;
    private final List<VideoPlay> videoDetail;
    private final VDubbingVideoHelper mVVideoHelper;
    private View switchToOriginalVoice;

    List<VideoPlay> getVideoDetail() {
        return videoDetail;
    }

    int getVideoID() {
        return videoID;
    }

    public VDubbingVideoCtrlHelper(int videoID, List<VideoPlay> videoDetail, VDubbingVideoHelper mVVideoHelper) {
        super(mVVideoHelper.getLifeCycleOwner());
        this.videoID = videoID;

        this.videoDetail = videoDetail;
        this.mVVideoHelper = mVVideoHelper;
        // Registration lets the video helper forward its progress and completion callbacks to this
        // controller.
        this.mVVideoHelper.setVVideoCtrlHelper(this);

        initController(mVVideoHelper.getVideoLayout());
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
        LogUtils.e("startTime:" + startTime);
    }

    public void setPausePosition(float pausePosition) {
        this.pausePosition = pausePosition;
        LogUtils.e("pausePosition:" + pausePosition);
    }

    void initController(FrameLayout videoLayout) {
        view = videoLayout;
        // attachToRoot is true, so the inflated controller views become children of the video
        // FrameLayout and sit over the player.
        LayoutInflater.from(view.getContext()).inflate(R.layout.spoken_videocontroller, view, true);
        switchToOriginalVoice =view.findViewById(R.id.switchToOriginalVoice);
        switchToOriginalVoice.setVisibility(View.VISIBLE);
        applyClick(switchToOriginalVoice);
    }

    void resetProgress() {
    }

    public void onProgress(int progress, int currentPosition, int duration) {
        // Pauses within 50 units before the target: with pausePosition 5000, position 4960 gives
        // 5010 >= 5000 and pauses. Until setPausePosition is called, pausePosition is 0, so every
        // progress tick pauses.
        if (currentPosition + 50 >= pausePosition) {
            mVVideoHelper.pause();
        }
    }

    public void onProgressForUserVoice(int progress, int secondaryProgress, int currentPosition, int duration) {
    }

    public void pause() {
        mVVideoHelper.pause();
    }

    @Override
    protected void onDebouncingClick(View v) {
        super.onDebouncingClick(v);
        switch (v.getId()) {
            case R.id.switchToOriginalVoice:
                // The video helper truncates the float to whole milliseconds before seeking.
                mVVideoHelper.seek(startTime);
                break;
        }
    }

    public void seek2Start() {
        // Triggers the listener installed by applyClick, which reaches onDebouncingClick and seeks
        // to startTime.
        switchToOriginalVoice.performClick();
    }
}
