/*
 * Customizes a GSY-based video player. It adds a bottom start/pause icon and lets callers turn off
 * swipe seeking, double-tap, the center play button, or every widget. Each UI-state method sets
 * container visibility itself. The full-screen move logic is reimplemented so a horizontal drag
 * seeks only when enabled, and a vertical drag adjusts brightness on the left half and volume
 * elsewhere. With setHideAllWidgetAlways(true), every state method ends by hiding all widgets,
 * overriding the visibility it just set.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.syvotix.spoken.pkg.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import moe.codeest.enviews.ENDownloadView;

public class CusVideoPlayer extends NewStandardGSYVideoPlayer2 {
    private boolean enableTouchSeek = true;
    private ImageView mBottomStartView;
    /**
     * When false, the state methods leave the start button's visibility as it was instead of
     * hiding it.
     */
    private boolean isShowPlayButton = true;
    private boolean enableDoubleClick=true;
    private boolean isHideAllWidget =false;
    public CusVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CusVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The layout set up by the superclass must contain iv_start. Otherwise findViewById
        // returns null and the next call throws.
        mBottomStartView = findViewById(R.id.iv_start);
        mBottomStartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom icon calls clickStartIcon, the player's start/pause entry point.
                clickStartIcon();
            }
        });
    }

    @Override
    public ImageView getBottomStartView() {
        return mBottomStartView;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Uses mScreenHeight in landscape and mScreenWidth otherwise as the horizontal extent for
        // the left-half brightness test.
        int w = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;

        // Nothing changes until the movement passes mThreshold on either axis. The progress timer
        // is then cancelled so it does not overwrite the drag.
        if ((absDeltaX > mThreshold) || (absDeltaY > mThreshold)) {
           cancelProgressTimer();
            // Horizontal handling takes priority whenever absDeltaX reaches the threshold, even if
            // the vertical movement does too.
            if (absDeltaX >= mThreshold) {
                // 靠近屏幕边缘时不拖动进度，显示虚拟按键
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    // With touch seeking off, mChangePosition stays false and the drag does not
                    // seek, but the starting position is still recorded.
                    mChangePosition = enableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                // True when the touch began more than mSeekEndOffset above the bottom edge of the
                // screen.
                boolean isHasVKey = Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset;

                // 左半屏首次滑动调节亮度
                if (mFirstTouch) {
                    // Brightness or volume is decided once per gesture, on the first move. For
                    // example, with w = 1080, a touch at x = 400 (below 540) away from the bottom
                    // edge adjusts brightness.
                    mBrightness = ((mDownX < w * 0.5f) && isHasVKey);
                    mFirstTouch = false;
                }

                // 靠近屏幕边缘时不调节声音
                if (!mBrightness) {
                    mChangeVolume = isHasVKey;
                    // Snapshots the music-stream volume as the baseline for the volume drag.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                // A touch that starts near the bottom edge shows the virtual keys instead of
                // changing anything.
                mShowVKey = !isHasVKey;
            }
        }
    }

    private boolean enableTouchSeek(){
        return enableTouchSeek;
    }

    public void setEnableTouchSeek(boolean enableSeek) {
        this.enableTouchSeek = enableSeek;
    }

    public void setEnableSeekBar(boolean enable) {
        // Affects only the draggable SeekBar; swipe seeking is controlled separately by
        // setEnableTouchSeek.
        mProgressBar.setEnabled(enable);
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    /**
     * Acts as a setter. It takes effect at the next UI state change, because only the changeUiTo
     * methods read the flag.
     */
    public void isShowPlayButton(boolean isShow) {
        isShowPlayButton = isShow;
    }
    public void setEnableDoubleClickEvent(boolean enable) {
        enableDoubleClick = enable;
    }
    @Override
    protected void touchDoubleUp() {
        // When disabled, a double tap is ignored entirely and never reaches the parent's handling.
        if(enableDoubleClick){
            super.touchDoubleUp();
        }
    }

    /**
     * 修改底部播放按钮样式
     */
    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        // Only the playing state shows the pause drawable; error and every other state show the
        // play drawable.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mBottomStartView.setImageResource(R.drawable.video_click_pause_selector2);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            mBottomStartView.setImageResource(R.drawable.video_click_play_selector2);
        } else {
            mBottomStartView.setImageResource(R.drawable.video_click_play_selector2);
        }
    }
    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        // The missing else means the start button keeps its previous visibility when the play
        // button is off.
        if (isShowPlayButton)
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock icon appears only in fullscreen with mNeedLockFull set; otherwise it is GONE.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }

        // Runs last so hideAllWidget overrides the visibility set above.
        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton)
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();


        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton)
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
        // Pause is the only state here that refreshes the pause cover.
        updatePauseCover();


        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton)
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();


        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton)
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton)
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // Complete-clear is the only overridden state that shows the thin bottom progress bar.
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();


        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Preparing and buffering keep the parent's layout and only add the hide-all step.
        super.changeUiToPreparingShow();

        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();


        if (isHideAllWidget) {
            hideAllWidget();
        }
    }

    /**
     * Returns the draggable seek bar, whereas getProgressBar returns the thin bottom bar.
     */
    public SeekBar getSeekBar() {
        return mProgressBar;
    }

    public ProgressBar getProgressBar() {
        return mBottomProgressBar;
    }

    // 在任何状态下不显示任何组件
    public void setHideAllWidgetAlways(boolean hide) {
        isHideAllWidget = hide;
    }
}
