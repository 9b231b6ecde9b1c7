package com.shuyu.gsyvideoplayer.cache;

/**
 * Stand-in for GSYVideoPlayer's cache choice (the library can't be had here): it records the
 * choice; MediaPlayer streams each url uncached.
 */
public class CacheFactory {
    private static Class<? extends ICacheManager> sCacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }
}
