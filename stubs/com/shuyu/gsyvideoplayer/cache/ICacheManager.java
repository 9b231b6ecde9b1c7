package com.shuyu.gsyvideoplayer.cache;

/**
 * Stand-in for GSYVideoPlayer's cache type (the library can't be had here). This stand-in caches
 * nothing: MediaPlayer streams each url.
 */
public interface ICacheManager {
}
