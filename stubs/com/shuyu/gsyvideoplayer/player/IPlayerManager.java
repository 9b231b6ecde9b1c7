package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's player kernel type (the library can't be had here). Every kernel
 * of this stand-in hands playback to Android's MediaPlayer.
 */
public interface IPlayerManager {
}
