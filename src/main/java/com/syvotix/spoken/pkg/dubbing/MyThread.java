/*
 * Plays a PCM byte array through MyAudioTrack in chunks of the track's prime play size, on
 * whatever thread runs it (PlayRecord starts a new one). isPlay is true while run is active. The
 * end is reported as EVENT_PLAY_OVER to the Handler when one was given, otherwise as event value
 * 100 on keySpokenPlayPcmProgress. Empty or null data still sends the end signal, so listeners
 * waiting for it always reset.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.os.Handler;
import android.util.Log;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.standard.audio.MyAudioTrack;

public class MyThread implements Runnable {
    /**
     * Shared with PlayRecord and DubbingPagerAdapter; the adapter restores its play button when
     * this key carries 100.
     */
    static final String keySpokenPlayPcmProgress = "keySpokenPlayPcmProgress";
    public static final int EVENT_PLAY_OVER = 0x100;
    byte[] data;
    Handler mHandler;

    public MyThread(byte[] data) {
        this.data = data;
    }

    public MyThread(byte[] data, Handler mHandler) {
        this.data = data;
        this.mHandler = mHandler;
    }

    public MyAudioTrack myAudioTrack = null;
    public boolean isPlay;

    public void run() {
        Log.i("MyThread", "run..");
        isPlay = true;
        // No track is created for empty input, but the end signal is still sent.
        if (data == null || data.length == 0) {

            if (mHandler == null) {
                EventUtil.getInstance().post(keySpokenPlayPcmProgress, 100);
            } else {
                HandlerUtil.sendMessage(mHandler, EVENT_PLAY_OVER);
            }
            isPlay = false;
            return;
        }
        myAudioTrack = new MyAudioTrack(16000, 2, 2);
        myAudioTrack.init();
        int playSize = myAudioTrack.getPrimePlaySize();
        Log.i("MyThread", "total data size = " + data.length + ", playSize = "
                + playSize);
        int i = 0;
        try {
            while (true) {
                // sleep(0) gives the loop an interruption point: an interrupt throws, the
                // exception is caught below, and playback ends after the current chunk.
                Thread.sleep(0);
                // With 10000 bytes and playSize 4096, chunks start at 0, 4096 and 8192, and the
                // loop stops at 12288.
                if (i * playSize >= data.length) {
                    break;
                }
                // The starting byte offset of each chunk goes to the Handler before that chunk is
                // written.
                HandlerUtil.sendMessage(mHandler, 3, i * playSize);
                myAudioTrack.playAudioTrack(data, i * playSize, playSize);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after normal completion or any exception, so the track is released and the end
        // signal sent either way.
        isPlay = false;
        myAudioTrack.release();

        if (mHandler == null) {
            EventUtil.getInstance().post(keySpokenPlayPcmProgress, 100);
        } else {
            HandlerUtil.sendMessage(mHandler, EVENT_PLAY_OVER);
        }
    }

    /**
     * Does nothing before run has created the track.
     */
    public void stop() {
        if (myAudioTrack != null)
            myAudioTrack.stop();

    }
}
