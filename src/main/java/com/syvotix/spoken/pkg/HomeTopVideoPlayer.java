/*
 * Plays the home screen's featured video, built on GSYVideoPlayer's standard player. It swaps the
 * library's start button for an external ImageView and hides the fullscreen and back controls. It
 * also hides a companion view whenever the library hides its widgets.
 */
package com.syvotix.spoken.pkg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

class HomeTopVideoPlayer extends StandardGSYVideoPlayer {

    private View mView;

    public HomeTopVideoPlayer(Context context, View view, ImageView imageView) {
        this(context);
        mView = view;
        // The built-in start button is hidden and the field repointed, so the library's state
        // updates drive the supplied ImageView instead.
        mStartButton.setVisibility(View.GONE);
        mStartButton = imageView;
        ClickUtils.applySingleDebouncing(mStartButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    /**
     * Counts skipped calls to updateStartImage; the first two calls leave the icon unchanged.
     */
    private int skippedUpdates = 0;
    @Override
    protected void updateStartImage() {
        if(skippedUpdates < 2){
            skippedUpdates ++;
            return;
        }
        ImageView imageView = (ImageView) mStartButton;
        // Playing shows the playing icon; error, completed and paused show the pausing icon; other
        // states keep the current one.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.mipmap.spoken_watchvideo_playing);
        } else if (mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_PAUSE) {
            imageView.setImageResource(R.mipmap.spoken_watchvideo_pausing);
        }
    }

    public HomeTopVideoPlayer(Context context) {
        super(context);
        setBottomShowProgressBarDrawable(ResourceUtils.getDrawable(R.drawable.po_seekbar2), ResourceUtils.getDrawable(R.drawable.video_seek_thumb2));
        getFullscreenButton().setVisibility(View.GONE);
        getBackButton().setVisibility(View.GONE);
        addCover();
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The companion view passed to the constructor is hidden together with the player's
        // widgets.
        mView.setVisibility(View.GONE);
    }

    public void addCover() {
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(cover);
    }

    @Override
    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        super.setBottomShowProgressBarDrawable(drawable, thumb);
        // Turns off the split track of the bottom progress bar after the drawables are applied.
        mProgressBar.setSplitTrack(false);
    }
}
