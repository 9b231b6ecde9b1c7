/*
 * Control layer for the video. It inflates the control layout into the video container, remembers
 * whether the user's voice is playing, and shows a button to go back to the original audio. Its
 * constructor links it to the video helper, which then calls back with progress and completion,
 * and it passes recording playback requests through to that helper.
 */
package com.syvotix.spoken.pkg.watchwithcharts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvotix.spoken.pkg.R;
import com.syvotix.standard.interaction.BaseVHelper;

/**
 * 功能: 视频的控制条。实现：点击视频时的 切换回原音；进度条；
 */
class VVideoControllerHelper extends BaseVHelper {
    private final VVideoHelper mVVideoHelper;

    public VVideoControllerHelper(VVideoHelper mVVideoHelper) {
        super(mVVideoHelper.getLifeCycleOwner());
        this.mVVideoHelper = mVVideoHelper;
        // Lets the video helper call resetProgress, setProgress and visableMarkOfUserVoice on this
        // object.
        mVVideoHelper.setVVideoCtrlHelper(this);
        initController(mVVideoHelper.getContainer());
    }

    void initController(FrameLayout f) {
        view = f;

        // With attachToRoot set to true, the controls are added to the same FrameLayout that holds
        // the player.
        LayoutInflater.from(f.getContext()).inflate(R.layout.spoken_videocontroller, f, true);
    }

    private boolean isUserVoice;
    ViewGroup view;

    public void visableMarkOfUserVoice(boolean isUserVoice) {
        this.isUserVoice = isUserVoice;
    }

    private View switch2OriginalVoice;

    public void showPlayOriginalVoice() {
        // The button is looked up and given the debounced click handling only on the first call.
        if (switch2OriginalVoice == null) {
            switch2OriginalVoice = view.findViewById(R.id.switchToOriginalVoice);
            applyClick(switch2OriginalVoice);
        }

        if (switch2OriginalVoice.getVisibility() != View.VISIBLE) {
            switch2OriginalVoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDebouncingClick(View v) {
        super.onDebouncingClick(v);
        // Asks the video helper for the original voice, then hides the button until
        // showPlayOriginalVoice shows it again.
        if (v.getId() == R.id.switchToOriginalVoice) {
            mVVideoHelper.switch2OriginalVoice();
            v.setVisibility(View.GONE);
        }
    }

    void resetProgress() {
    }

    void setProgress(int progress, int currentPosition, int duration) {
    }

    public void playWithRecord(int recordId, String[] userVoice) {
        mVVideoHelper.playWithRecord(recordId, userVoice);
    }

}
