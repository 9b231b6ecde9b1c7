/*
 * Embeds a video player in a given FrameLayout, muted on start, and links the overlay mute and
 * play controls to it. The constructor stores the url and runs initV, which first looks up the
 * control ImageViews, then builds the player with them, puts it beneath the other children,
 * registers playback callbacks and starts playback and cover loading. The GSYVideoHelperSyvotix
 * instance is shared state: the callbacks and onDebouncingClick both read and change its mute flag
 * and keep the silentor icon in step with it.
 */
package com.syvotix.spoken.pkg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.video.GSYVideoHelperSyvotix;
import com.blankj.utilcode.util.LogUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

class VHomeVideoHelper extends BaseVHelper {
    private final String url;
    private GSYVideoHelperSyvotix mGSYVideoHelperSyvotix;
    ImageView silentor, startOr;

    VHomeVideoHelper(LifecycleOwner lifeCycleOwner, String url, String coverUrl, FrameLayout mFrameLayout) {
        super(lifeCycleOwner);
        this.url = url;
        initV(mFrameLayout, coverUrl);
    }

    private void initV(FrameLayout mFrameLayout, String coverUrl) {
        // Must run before the player is built, because HomeTopVideoPlayer is handed silentor and
        // startOr, which are still null until addCtrl has looked them up.
        addCtrl(mFrameLayout);
        mGSYVideoHelperSyvotix = new GSYVideoHelperSyvotix();
        StandardGSYVideoPlayer videoPlayer = new HomeTopVideoPlayer(mFrameLayout.getContext(), silentor, startOr);

        // Index 0 puts the player at the bottom of the FrameLayout's drawing order, so the control
        // views already in the layout stay on top of it.
        mFrameLayout.addView(videoPlayer, 0);
        mGSYVideoHelperSyvotix.initVideoPlayer(getLifeCycleOwner(), videoPlayer, true, new GSYVideoHelperSyvotix.GSYSampleCallBackProxy() {

            @Override
            public void onAutoComlete(String url) {
                // When playback finishes, sound is switched back on and the icon changes to the
                // not-silent image.
                mGSYVideoHelperSyvotix.setIsMute(false);
                silentor.setImageResource(R.mipmap.spoken_insilent);
            }

            @Override
            public void onPrepared(String url) {
                // Each prepared video starts muted, and the icon is set to match.
                mGSYVideoHelperSyvotix.setIsMute(true);
                silentor.setImageResource(R.mipmap.spoken_silent);
            }

            @Override
            public void onPlayError(String url) {
                // An error is handled exactly like completion: unmuted, with the not-silent icon.
                onAutoComlete(url);
            }

            @Override
            public void onClickBlank(String url) {
                super.onClickBlank(url);
                // Tapping an empty area of the player shows or hides the mute button.
                if (silentor.getVisibility() == View.VISIBLE) {
                    silentor.setVisibility(View.GONE);
                } else {
                    silentor.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                LogUtils.d("progress:" + progress + "durationonProgress:" + duration + " currentPosition:" + currentPosition);
            }
        });
        // Relative paths get a fixed host put in front; any value that starts with "http",
        // including "https", is used as given.
        mGSYVideoHelperSyvotix.play(url.startsWith("http") ? url : "http://video.media-host.example" + url);
        // The cover image goes into the player's thumbnail view and is built with the same prefix
        // rule as the video url.
        ImageLoaderUtil.getInstance().load(mFrameLayout.getContext(), (ImageView) videoPlayer.getThumbImageView(), coverUrl.startsWith("http") ? coverUrl : ("http://video.media-host.example" + coverUrl));
    }

    private void addCtrl(FrameLayout mFrameLayout) {
        silentor = mFrameLayout.findViewById(R.id.silentOr);
        startOr = mFrameLayout.findViewById(R.id.startOr);
        applyClick(silentor);
    }

    @Override
    protected void onDebouncingClick(View view) {
        super.onDebouncingClick(view);
        // Each tap on the mute button flips the helper's mute flag and swaps the icon to match.
        if (view.getId() == R.id.silentOr) {
            if (mGSYVideoHelperSyvotix.isMute()) {
                mGSYVideoHelperSyvotix.setIsMute(false);
                silentor.setImageResource(R.mipmap.spoken_insilent);
            } else {
                mGSYVideoHelperSyvotix.setIsMute(true);
                silentor.setImageResource(R.mipmap.spoken_silent);
            }
        } else if (view.getId() == R.id.startOr) {
            if (mGSYVideoHelperSyvotix.isPlaying()) {
                mGSYVideoHelperSyvotix.pause();
            } else {
                mGSYVideoHelperSyvotix.resume();
            }
        }
    }
}
