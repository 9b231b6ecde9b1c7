package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's option builder (the library can't be had here): build sets the
 * url and title up on the player.
 */
public class GSYVideoOptionBuilder {
    private String mUrl;
    private boolean mCacheWithPlay;
    private String mVideoTitle;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public void build(GSYBaseVideoPlayer player) {
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
