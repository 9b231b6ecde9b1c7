/*
 * Loads a recorded PCM file fully into memory and plays it on a new thread running MyThread.
 * Whether a Handler was supplied decides how the end is reported: as a Handler message, or as
 * event value 100. stop halts the audio track, while stop(byte[]) and stopRelease interrupt the
 * thread so MyThread ends its own loop.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.content.Context;
import android.os.Handler;

import com.syvotix.base.util.event.EventUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PlayRecord {

    Context mcontext;
    public Thread mThread = null;
    public MyThread playThread = null;

    Handler mHandler;

    public PlayRecord(Context context, Handler handler) {
        this.mHandler = handler;
        mcontext = context;
    }

    public PlayRecord(Context context) {
        this.mcontext = context;
    }

    /**
     * Allocates a buffer the size of the file and reads into it. Returns null if the file cannot
     * be opened or the read throws.
     */
    public static byte[] getPCMData(String path) {
        File file;
        FileInputStream fileInputStream;
        try {
            file = new File(path);
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        byte buffer[] = new byte[(int) file.length()];

        try {
            fileInputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException ignored) {
            }
        }
        return buffer;
    }

    public void play(byte[] data) {
        // Missing data still sends the end signal, so the UI that is waiting on it resets its play
        // button.
        if (data == null) {
            ToastUtils.showLong("无法播放文件，请重新配音");
            if (mHandler == null) {
                EventUtil.getInstance().post(MyThread.keySpokenPlayPcmProgress, 100);
            } else {
                HandlerUtil.sendMessage(mHandler, MyThread.EVENT_PLAY_OVER);
            }
            return;
        }
        // Each call starts a new thread, and the fields now point only at the newest one.
        playThread = new MyThread(data, mHandler);
        mThread = new Thread(playThread);
        mThread.start();
    }

    public void stop() {
        if (playThread != null) playThread.stop();
    }


    /**
     * The argument is not used; this only interrupts the current thread and forgets it.
     */
    public void stop(byte[] data) {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Interrupted, the thread leaves its loop, releases its own track and sends the end signal.
     */
    public void stopRelease() {
        stop(null);
    }

    /**
     * False before any play; afterwards it reflects the latest MyThread's flag.
     */
    public boolean isPlaying() {
        if (playThread == null) return false;
        return playThread.isPlay;
    }
}
