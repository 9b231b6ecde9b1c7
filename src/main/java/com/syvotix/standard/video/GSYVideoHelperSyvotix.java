/*
 * Wraps one GSYVideoPlayer view for a screen. An init method inflates or takes the player,
 * switches the global player and cache factories to the Exo engine, forwards a few player
 * callbacks and progress ticks to a GSYSampleCallBackProxy, and ties pause, resume and release to
 * the owner's lifecycle. After init, play(url) normalises the URL, rebuilds the player options and
 * starts playback a second later, while the other methods pause, seek, report progress and toggle
 * mute. An init method must run before most instance methods, since they use mVideoPlayer.
 * setNetVideoCover is static and independent, grabbing a frame on a background thread.
 */
package com.syvotix.standard.video;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.standard.R;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class GSYVideoHelperSyvotix {

    /**
     * Set by initVideoPlayer, and must be set before play, pause, seek and the other player calls.
     */
    private StandardGSYVideoPlayer mVideoPlayer;

    /**
     * Not assigned in this class; both uses check for null first, so when it is null the back
     * press and destroy steps skip it.
     */
    OrientationUtils orientationUtils;

    /**
     * Whether the video was playing at the last ON_PAUSE, so ON_RESUME only restarts a video that
     * the pause actually stopped.
     */
    private boolean wasPlaying;

    /**
     * Prefix that separates network URLs from local paths and raw resources in play(url).
     */
    final String http = "http";

    @Deprecated
    public void initStandardVideoPlayer(LifecycleOwner owner, ViewStub vsParent
            , boolean setIsTouchWiget, GSYSampleCallBackProxy callBackProxy) {
        // Inflates the player layout into the stub through ViewStubUtil, then runs the shared
        // setup.
        View view = ViewStubUtil.initContentV(vsParent, "", R.layout.gsyplayer);
        StandardGSYVideoPlayer player = view.findViewById(R.id.player);
        initVideoPlayer(owner, player, setIsTouchWiget, callBackProxy);
    }

    public void initStandardVideoPlayer(LifecycleOwner owner, FrameLayout flParent
            , boolean setIsTouchWiget, GSYSampleCallBackProxy callBackProxy) {
        // Inflating with flParent as root attaches the layout and returns flParent, so
        // findViewById searches the container for the player.
        View view = LayoutInflater.from(flParent.getContext()).inflate(R.layout.gsyplayerstandard, flParent);
        StandardGSYVideoPlayer player = view.findViewById(R.id.player);
        initVideoPlayer(owner, player, setIsTouchWiget, callBackProxy);
    }

    public void initEmptyStandardVideoPlayer(LifecycleOwner owner, FrameLayout flParent
            , boolean setIsTouchWiget, GSYSampleCallBackProxy callBackProxy) {
        // Same as the standard variant with a different layout; the cover methods only act when
        // the player found here is an EmptyControlVideo.
        View view = LayoutInflater.from(flParent.getContext()).inflate(R.layout.gsyemptyplayer, flParent);
        StandardGSYVideoPlayer player = view.findViewById(R.id.player);
        initVideoPlayer(owner, player, setIsTouchWiget, callBackProxy);
    }

    public void initVideoPlayer(LifecycleOwner owner, StandardGSYVideoPlayer mVideoPlayer
            , boolean setIsTouchWiget, GSYSampleCallBackProxy callBackProxy) {
        // Stored before the listeners are set so the lifecycle observer and the other methods act
        // on this player.
        this.mVideoPlayer = mVideoPlayer;

        // These factory settings are static, so they affect every player created afterwards in the
        // process, not only this one.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//exo
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);//exo缓存模式，支持m3u8，只支持exo
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);//适应全屏

        // 测试环境输出错误级别日志，其余静默
        IjkPlayerManager.setLogLevel(ConfigsCommon.isOpenWhenTest() ? 6 : 8);

        mVideoPlayer.setIsTouchWiget(setIsTouchWiget);
        // Only prepared, auto-complete, blank-click and error events are forwarded to the proxy;
        // the other callbacks are left empty.
        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                callBackProxy.onPrepared(url);
                LogUtils.e("onPrepared(String url, Object... objects)");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // The proxy method is spelled onAutoComlete, so a subclass must override that
                // spelling to receive completion.
                callBackProxy.onAutoComlete(url);
                LogUtils.e("onAutoComplete(String url, Object... objects)");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                LogUtils.e("onClickBlank(String url, Object... objects)");
                callBackProxy.onClickBlank(url);
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                callBackProxy.onPlayError(url);
                LogUtils.e("onPlayError(String url, Object... objects): url " + url + "; objects:" + objects);
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }
        });
        // Progress ticks pass straight through to the proxy with the player's own arguments.
        mVideoPlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> callBackProxy.onProgress(progress, secProgress, currentPosition, duration));

        // 监听页面生命周期，统一进行视频的播放和释放
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Only resume, pause and destroy are handled; other lifecycle events fall through.
                switch (event) {
                    case ON_RESUME:
                        // Resumes only if the earlier ON_PAUSE found the video playing, so a video
                        // the user paused stays paused.
                        if (wasPlaying) {
                            GSYVideoHelperSyvotix.this.mVideoPlayer.onVideoResume();
                        }
                        break;
                    case ON_PAUSE:
                        // The assignment records the playing state before pausing; for example, a
                        // video the user had already paused sets wasPlaying to false and is not
                        // resumed later.
                        if (wasPlaying = isPlaying()) {
                            GSYVideoHelperSyvotix.this.mVideoPlayer.onVideoPause();
                        }
                        break;
                    case ON_DESTROY:
                        // Releases every video held by the shared manager, not just this player.
                        GSYVideoManager.releaseAllVideos();
                        if (orientationUtils != null)
                            orientationUtils.releaseListener();
                        break;
                }
            }
        });
    }

    /**
     * Base with empty methods, so callers override only the events they need.
     */
    public static class GSYSampleCallBackProxy {
        public void onPrepared(String url){}

        public void onAutoComlete(String url){}

        public void onClickBlank(String url){}

        public void onPlayError(String url){}

        public void onProgress(int progress, int secProgress, int currentPosition, int duration){}
    }

    /**
     * Reports the state captured at the last ON_PAUSE, not the current one.
     */
    public boolean wasPlaying() {
        return wasPlaying;
    }

    public void pause() {
        mVideoPlayer.onVideoPause();
    }

    public void resume() {
        mVideoPlayer.onVideoResume();
    }

    public void beforeBackPressed() {
        // In landscape, a back press first leaves full screen by clicking the full-screen button
        // and keeps the callback; otherwise the callback is cleared so no further events reach the
        // proxy as the screen closes.
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //先返回正常状态
            mVideoPlayer.getFullscreenButton().performClick();
            return;
        }
        mVideoPlayer.setVideoAllCallBack(null);
    }

    public boolean play(String url) {
        // Null or empty URLs are refused with false; anything else returns true once playback is
        // scheduled.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("mVideoUrl invalid!");
            return false;
        } else if (!url.startsWith(http)) {
            if (url.startsWith("R.raw.")) {
                url = "android.resource://" + AppUtils.getAppPackageName() + "/" + url;
                GSYVideoManager.instance().enableRawPlay(Utils.getApp());
            } else {
                url = "file://" + url;
            }
        }
        // Releases the previous playback before new options are built onto the same view.
        mVideoPlayer.release();
        // Caching is on only for URLs containing http; local and raw URIs play without the cache.
        new GSYVideoOptionBuilder().setUrl(url)
                .setCacheWithPlay(url.contains("http"))
                .setVideoTitle("")
                .build(mVideoPlayer);
        // The start is posted one second later on the view's handler, so it runs on the main
        // thread after the options are built.
        mVideoPlayer.postDelayed(()-> mVideoPlayer.startPlayLogic(), 1000);
        return true;
    }

    public void play() {
        // Starts with the options already built, without the URL handling of play(url).
        mVideoPlayer.startPlayLogic();
    }

    public int getDuration() {
        return mVideoPlayer.getDuration();
    }

    public void seek2(int progress) {
        // progress is a percentage of the duration; for example 25 of a 200000 ms video seeks to
        // 50000 ms, and multiplying before dividing keeps the precision that 25 / 100 in int
        // arithmetic would lose.
        int duration = mVideoPlayer.getDuration();
        LogUtils.e("durationgetDuration:" + duration);
        mVideoPlayer.seekTo(duration * progress / 100);
    }

    public void seek2ByMs(int ms) {
        mVideoPlayer.seekTo(ms);
    }

    public int getProgress() {
        // Widening to long keeps position*100 from overflowing int; for example 90000 ms of 180000
        // ms gives 50. Before the video is prepared, or after release, the duration is 0: 0 then.
        int duration = mVideoPlayer.getDuration();
        return duration > 0 ? (int) ((long) mVideoPlayer.getCurrentPositionWhenPlaying() * 100 / duration) : 0;
    }

    public boolean isPlaying() {
        // Only the exact playing state counts; any other state, such as preparing, reads as not
        // playing.
        return mVideoPlayer.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public boolean togglePlaying() {
        if (isPlaying()) {
            mVideoPlayer.onVideoPause();
        } else {
            mVideoPlayer.onVideoResume();
        }
        // Returns the state read after the switch rather than assuming it flipped.
        return isPlaying();
    }

    public void setIsMute(boolean isMute) {
        // Mute is set on the shared manager, so it applies to whatever that manager plays, not
        // only this helper's video.
        GSYVideoManager.instance().setNeedMute(isMute);
    }

    public boolean isMute() {
        return GSYVideoManager.instance().isNeedMute();
    }

    /**
     * Static, so it needs no initialised player; the frame is grabbed on a cached background
     * thread and handed to Glide on success.
     */
    public static void setNetVideoCover(String videoUrl, ImageView coverImage) {
        // 设置视频封面
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<ByteArrayOutputStream>() {
            @Override
            public ByteArrayOutputStream doInBackground() throws Throwable {
                // MediaMetadataRetriever是android中定义好的一个类，提供了统一的接口，用于从输入的媒体文件中取得帧和元数据；
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    // 根据文件路径获取缩略图
                    retriever.setDataSource(videoUrl, new HashMap());
                    // 获得第一帧图片
                    bitmap = retriever.getFrameAtTime();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    // The retriever is released whether or not the frame was read.
                    retriever.release();
                }

                // 压缩
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect; the bytes are encoded
                // in memory for Glide to decode.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                return byteArrayOutputStream;
            }

            @Override
            public void onSuccess(ByteArrayOutputStream result) {
                // Loading on the application context keeps the request independent of any
                // activity, and the image is kept in all disk caches.
                Glide.with(Utils.getApp())
                        .load(result.toByteArray())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(coverImage);
            }
        });
    }

    public void goneCover() {
        // Only EmptyControlVideo has cover methods; with any other player type this call does
        // nothing.
        if (mVideoPlayer instanceof EmptyControlVideo) {
            ((EmptyControlVideo) mVideoPlayer).goneCover();
        }
    }

    public void showCover(String coverUrl, boolean withCache) {
        if (mVideoPlayer instanceof EmptyControlVideo) {
            ((EmptyControlVideo) mVideoPlayer).showCover(coverUrl, withCache);
        }
    }
}
