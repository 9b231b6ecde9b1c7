package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Stand-in for GSYVideoPlayer's exo2 kernel (the library can't be had here): like every kernel of
 * the stand-in, it plays through Android's MediaPlayer.
 */
public class Exo2PlayerManager implements IPlayerManager {
}
