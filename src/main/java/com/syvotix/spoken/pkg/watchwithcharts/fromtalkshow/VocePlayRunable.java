/*
 * Plays a byte array of audio on a worker thread, chunk by chunk, in steps of the track's prime
 * play size. Before each chunk it posts OTHER_VOCICE_PLAYING with the chunk's offset, and once the
 * offset passes the end it releases the track and posts EVENT_PLAY_OVER. stop, reStart and release
 * only write the volatile isPlay flag that the loop reads between chunks, so stop ends run without
 * the end message, and a new run starts again from offset 0.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.os.Handler;
import android.util.Log;

import com.syvotix.spoken.pkg.dubbing.HandlerUtil;
import com.syvotix.standard.audio.MyAudioTrack;

public class VocePlayRunable implements Runnable {

    final int EVENT_PLAY_OVER = 0x100;
    public volatile boolean isPlay;
    public MyAudioTrack myAudioTrack;
    byte[] data;
    Handler mHandler;

    public VocePlayRunable(byte[] datas) {
        myAudioTrack = null;
        data = datas;
    }

    public VocePlayRunable(byte[] audioData, Handler handler) {
        myAudioTrack = null;
        data = audioData;
        mHandler = handler;
    }

    @Override
    public void run() {
        Log.i("MyThread", "run..");
        isPlay = true;
        // Null or empty data reports the end at once without creating a track.
        if (data == null || data.length == 0) {
            HandlerUtil.sendMessage(mHandler, EVENT_PLAY_OVER);
            isPlay = false;
            return;
        }
        myAudioTrack = new MyAudioTrack(16000, 2, 2);
        myAudioTrack.init();
        if (myAudioTrack != null) {
            int playSize = myAudioTrack.getPrimePlaySize();
            Log.i("MyThread", "total data size = " + data.length + ", playSize = " + playSize);
            int i = 0;
            while (isPlay) {
                try {
                    Thread.sleep(0);
                    // With a play size of 1000 and 2500 bytes, chunks start at 0, 1000 and 2000;
                    // offset 3000 ends playback.
                    int offset = i * playSize;
                    if (offset >= data.length) {
                        isPlay = false;
                        myAudioTrack.release();
                        HandlerUtil.sendMessage(mHandler, EVENT_PLAY_OVER);
                        return;
                    }
                    // OTHER_VOCICE_PLAYING carries the offset of the chunk about to be played.
                    HandlerUtil.sendMessage(mHandler, VideoActivity.OTHER_VOCICE_PLAYING, Integer.valueOf(offset));
                    myAudioTrack.playAudioTrack(data, offset, playSize);
                    i++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    public void stop() {
        isPlay = false;
    }

    public void reStart() {
        isPlay = true;
    }

    public void release() {
        isPlay = false;
        if (myAudioTrack != null) {
            myAudioTrack.release();
            myAudioTrack = null;
            data = null;
        }
    }
}
