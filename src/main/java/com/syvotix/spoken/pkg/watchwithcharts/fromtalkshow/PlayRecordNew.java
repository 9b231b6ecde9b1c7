/*
 * Plays recorded audio bytes through a VocePlayRunable on its own thread and tracks which clip is
 * loaded by the pair currentposition and itemPOsition. play starts a runnable when none exists,
 * replaces it when the pair changes, and otherwise restarts or stops the current one. release
 * drops the runnable so the next play starts fresh. The LifecycleOwner constructor releases
 * playback on destroy, and on pause when audio is playing.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.syvotix.spoken.pkg.dubbing.HandlerUtil;
import com.blankj.utilcode.util.ToastUtils;

public class PlayRecordNew {

    /**
     * mThread being null marks that no clip is loaded; play and release keep it in step with
     * mVoiceRunable.
     */
    public Thread mThread = null;
    public VocePlayRunable mVoiceRunable = null;
    public int mOtherCurrentposition = 0;
    public int mItemPOsition = 0;
    private Handler mHandler;
    private Context mcontext;
    private boolean wasPlaying;

    public PlayRecordNew(Context context, Handler handler) {
        mHandler = handler;
        mcontext = context;
    }

    public PlayRecordNew(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_DESTROY:
                        release();
                        break;
                    case ON_PAUSE:
                        // Stores whether playback was active at the pause and releases only in
                        // that case.
                        if (wasPlaying = isPlaying()) {
                            release();
                        }
                        break;
                }
            }
        });
    }

    /**
     * A null audioData shows a toast and sends EVENT_PLAY_OVER instead of playing.
     */
    public void play(byte[] audioData, int currentposition, int itemPOsition, boolean isSwitch) {
        if (audioData == null) {
            ToastUtils.showLong("无法播放文件，请重新配音");
            HandlerUtil.sendMessage(mHandler, VideoActivity.EVENT_PLAY_OVER);
            return;
        }
        if (mThread == null) {//无缓冲：新建播放线程
            mVoiceRunable = new VocePlayRunable(audioData, mHandler);
            mThread = new Thread(mVoiceRunable);
            mThread.start();
            mOtherCurrentposition = currentposition;
            mItemPOsition = itemPOsition;
        } else if (currentposition != mOtherCurrentposition || mItemPOsition != itemPOsition) {//有缓冲，位置不同，切换播放的音频
            // The old runnable is released before its replacement is created and its thread
            // started.
            mVoiceRunable.release();

            mVoiceRunable = null;
            mThread = null;

            mVoiceRunable = new VocePlayRunable(audioData, mHandler);
            mThread = new Thread(mVoiceRunable);
            mThread.start();
            mOtherCurrentposition = currentposition;
            mItemPOsition = itemPOsition;
        } else {//有缓冲，位置相同：继续或暂停
            VocePlayRunable vocePlayRunable = mVoiceRunable;
            if (vocePlayRunable == null) {
                return;
            }
            // For the same clip, a playing clip with isSwitch false is stopped, while every other
            // case restarts it; for example, isPlaying true and isSwitch true gives reStart.
            if (isPlaying() == isSwitch) {
                vocePlayRunable.reStart();
            } else if (isSwitch) {
                vocePlayRunable.reStart();
            } else {
                vocePlayRunable.stop();
            }
        }
    }


    public void stop() {
        if (mVoiceRunable != null) mVoiceRunable.stop();
    }

    public void stop(byte[] audioData) {
        if (mThread == null) return;

        // Interrupts the thread but keeps mVoiceRunable; since mThread becomes null, the next play
        // builds a new runnable.
        mThread.interrupt();

        mThread = null;
    }

    public void release() {

        if (mVoiceRunable != null) {
            mVoiceRunable.release();//音频播放release
            mVoiceRunable = null;
            mThread = null;
        }

    }

    public boolean isPlaying() {
        return mVoiceRunable != null && mVoiceRunable.isPlay;
    }
}
