/*
 * Runs as its own thread, so start must be called. Each message is delivered on the handler's
 * looper, where the receiver updates the text.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import com.syvotix.spoken.pkg.SRT;

import java.util.ArrayList;

/**
 * Polls the VideoView position every 500 ms and posts subtitle messages (CHANGE_ORIGINAL_TEXT) to handler until
 * isPlaying becomes false.
 */
public class TimeTextThread extends Thread {
    private final Handler handler;
    Context mContext;
    VideoView videoView;
    ArrayList<SRT> listsrt;
    /**
     * volatile so that a change made by isPlayThread or isPlayShoewTime on another thread is seen
     * by the loop.
     */
    private volatile boolean isPlaying = true;//false时结束循环，默认为true

    public TimeTextThread(Context mContext, ArrayList<SRT> listsrt, VideoView videoView, Handler handler) {
        this.mContext = mContext;
        this.videoView = videoView;
        this.handler = handler;
        this.listsrt = listsrt;
    }
    @Override
    public void run() {
        super.run();
        while (isPlaying) {
            try {
                showSRT();
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void showSRT() {
        if (listsrt == null || videoView == null) {
            return;
        }
        try {
            int currentPosition = videoView.getCurrentPosition();
            boolean isshow = true;
            // Scans in list order: the first entry whose open interval holds the position sends
            // its texts and ends the scan, and before that, the first entry that ended over 3000
            // ms ago sends one blank message. For example, at 10000 ms with entries 2000-5000 and
            // 9000-12000, a blank message and then the second entry's texts are sent.
            for (int i = 0; i < listsrt.size(); i++) {
                SRT srt = listsrt.get(i);
                Bundle bundle = new Bundle();
                Message msg = handler.obtainMessage(VideoActivity.CHANGE_ORIGINAL_TEXT);
                //重要的一步，假如视频播放时间大于srt1的开始时间且小于结束时间，那么就进行setText()操作，显示字幕
                if (currentPosition > srt.getBeginTime()
                        && currentPosition < srt.getEndTime()) {
                    bundle.putString("srt1", srt.getSrt1());
                    bundle.putString("srt2", srt.getSrt2());
                    bundle.putInt("position", srt.getStrPostion());
                    msg.setData(bundle);
                    msg.sendToTarget();
                    break;

                } else if (currentPosition - srt.getEndTime() > 3000 && isshow) {
                    bundle.putString("srt1", "");
                    bundle.putString("srt2", "");
                    bundle.putInt("position", srt.getStrPostion());
                    msg.setData(bundle);
                    msg.sendToTarget();
                    isshow = false;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置线程是否继续运行，默认true，并中断线程
     *
     * @param state false时结束循环
     */
    public void isPlayThread(boolean state) {
        isPlaying = state;
        interrupt();
    }

    /**
     * 设置是否继续显示字幕，不中断线程
     *
     * @param state false时结束循环
     */
    public void isPlayShoewTime(boolean state) {
        // Without an interrupt the loop ends only after its current sleep, up to 500 ms later.
        isPlaying = state;
    }

}
