/*
 * Plays one audio URL through a single MediaPlayer, preparing it asynchronously and starting it
 * when preparation ends. changeMediapalyer stores the URL and either resets the existing player to
 * the new source or creates the player. initMediaSetting reads currenUrl, so the URL must be set
 * before the player is first created. isPrepre holds back every manual start until the prepared
 * callback has run, and is cleared each time a new source is loaded.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

public class MediaVoiceHelper {
    protected boolean isPlaying;
    private String currenUrl;
    private boolean isFirst;
    protected MediaPlayer mPlayer;
    private boolean isPrepre;


    public void onResumeVoic() {
        // Starts only a prepared, paused player, so calling this before preparation ends or while
        // already playing does nothing.
        if(mPlayer!=null&&isPrepre){
            if (!mPlayer.isPlaying()&&isPrepre){
                mPlayer.start();
                isPlaying = true;
            }
        }
    }
    protected void onPauseVoice() {
        if (null == mPlayer) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            isPlaying = false;
        }
    }
    /**
     * The first call creates the player, which starts by itself once prepared. Later calls pause
     * or start that same player, once it is prepared.
     */
    public void playOrStopVocice() {
        if (mPlayer==null){
            initMedioPlay();
        } else if(mPlayer.isPlaying()){
            mPlayer.pause();
        }else if (isPrepre) {
            mPlayer.start();
        }
    }
    public void initMedioPlay() {
        if (mPlayer == null) {
            isPrepre=false;
            mPlayer = new MediaPlayer();
            initMediaSetting();
        }
    }

    public void initMediaSetting() {
        // If setDataSource throws, the player stays idle, prepareAsync then throws
        // IllegalStateException into the outer catch, and isPrepre stays false.
        isPrepre=false;
        try {
            mPlayer.setDataSource(currenUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepre=true;
                    isPlaying = true;
                    mPlayer.start();
                }
            });

            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e("播放错误");
                    LogUtils.e("");
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void changeMediapalyer(String url, boolean isFirst) {
        this.isFirst = isFirst;
        currenUrl = url;
        if (mPlayer != null) {
            this.isFirst = false;
            // reset returns the player to its idle state, which setDataSource in initMediaSetting
            // requires.
            mPlayer.reset();
            try {
                isPrepre=false;
                // The stream type has to be set before preparation, which initMediaSetting starts
                // next.
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                initMediaSetting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            playOrStopVocice();
        }
    }
}
