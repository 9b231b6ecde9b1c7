package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

/**
 * Stand-in for GSYVideoPlayer's exo cache (the library can't be had here): no caching.
 */
public class ExoPlayerCacheManager implements ICacheManager {
}
