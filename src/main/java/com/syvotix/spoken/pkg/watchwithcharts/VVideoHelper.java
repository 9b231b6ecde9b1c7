/*
 * Plays the question video and, once a user recording is chosen, plays that recording over the
 * matching subtitle segments while the video is muted. Segment timings come from the videoDetail
 * entries and are turned into millisecond SRT ranges at construction. playWithRecord stores the
 * record id, turns on user-voice mode and loads the PCM data through VoiceGetter. Every progress
 * tick then resets to the original voice and, if the position falls inside a segment whose PCM has
 * loaded, plays that segment with PlayRecordNew. Each tick posts the user-voice state under
 * keySpokenUserVoicePlaySucceedOr for the chart helper.
 */
package com.syvotix.spoken.pkg.watchwithcharts;

import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.SRT;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.PlayRecordNew;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.video.GSYVideoHelperSyvotix;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 视频播放、切换播放自己录音
 */
public class VVideoHelper extends BaseVHelper {
    private ArrayList<SRT> srts = null;
    private final String videoTitle;
    private VoiceGetter getter;
    private PlayRecordNew playRecord = null;
    private final List<VideoPlay> videoDetail;
    private int recordId;
    private GSYVideoHelperSyvotix mGSYVideoHelperSyvotix;
    private final FrameLayout container;
    private VVideoControllerHelper mVVideoControllerHelper;
    private final String url;

    /**
     * Event key for the user-voice state: false is posted at the start of every progress tick, and
     * true when a segment's recording starts.
     */
    final static String keySpokenUserVoicePlaySucceedOr = "keySpokenUserVoicePlaySucceedOr";

    public VVideoHelper(List<VideoPlay> videoDetail, String srts, String videoTitle, String url,LifecycleOwner owner,
                                         FrameLayout container) {
        super(owner);
        this.videoTitle = videoTitle;
        this.url = url;
        this.videoDetail = videoDetail;
        initSrts(videoDetail);
        this.container = container;
        // initV starts playing url at once; the controller helper is attached later, by its own
        // constructor.
        initV(container);
    }

    FrameLayout getContainer() {
        return container;
    }

    /**
     * Each RecDuration is read as "start-end" in seconds and stored in milliseconds; for example,
     * "1.5-3.25" gives 1500 to 3250. Empty durations are skipped, and strPostion keeps the
     * videoDetail index so later lookups map back to it. A malformed entry is logged and skipped.
     */
    private void initSrts(List<VideoPlay> videoDetail) {
        srts = new ArrayList<>();
        if (videoDetail != null && videoDetail.size() > 0) {
            for (int ia = 0; ia < videoDetail.size(); ia++) {
                try {
                    SRT s = new SRT();
                    String duration = videoDetail.get(ia).RecDuration;
                    if (!TextUtils.isEmpty(duration)) {
                        String[] split = duration.split("-");
                        s.setBeginTime((int) (Double.valueOf(split[0]) * 1000));
                        s.setEndTime((int) (Double.valueOf(split[1]) * 1000));
                        s.setSrt1("" + videoDetail.get(ia).RecText);
                        s.setSrt2(videoDetail.get(ia).RecTextTra);
                        s.setStrPostion(ia);
                        srts.add(s);
                    }
                } catch (Exception e) {
                    LogUtils.e("字幕解析异常");
                }

            }
        }
    }

    private void initV(FrameLayout container) {
        mGSYVideoHelperSyvotix = new GSYVideoHelperSyvotix();
        mGSYVideoHelperSyvotix.initStandardVideoPlayer(getLifeCycleOwner(), container, true, new GSYVideoHelperSyvotix.GSYSampleCallBackProxy() {
            @Override
            public void onPrepared(String url) {
            }

            @Override
            public void onAutoComlete(String url) {
                // Completion and play errors both reset the controller's progress.
                mVVideoControllerHelper.resetProgress();
            }

            @Override
            public void onPlayError(String url) {
                onAutoComlete(url);
            }

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // The user-voice check runs before the controller's progress update on every tick.
                onProgressForUserVoice(progress, secProgress, currentPosition, duration);
                mVVideoControllerHelper.setProgress(progress, currentPosition, duration);
                LogUtils.d("progress:" + progress + "duration" + "onProgress:" + duration + " currentPosition:" + currentPosition);
            }
        });

        mGSYVideoHelperSyvotix.play(url);
    }

    /**
     * Each tick first restores the original audio and posts false. Only when a recording segment
     * plays does it mute the video and post true, so the state is worked out again on every tick.
     */
    private void onProgressForUserVoice(int progress, int secProgress, int currentPosition, int duration) {
        EventUtil.getInstance().post(keySpokenUserVoicePlaySucceedOr, false);
        mGSYVideoHelperSyvotix.setIsMute(false);
        mVVideoControllerHelper.visableMarkOfUserVoice(false);

        if (isUserVoice) {     // 判断当前视频进度是否需要切换到 跟读
            int sentence = getVoiceIndex(srts, currentPosition);
            // The index is a position in srts; its entry's strPostion is the videoDetail and
            // listPcm index used below.
            if (sentence < 0) {
                return; // 不需要切换到 跟读
            }
            sentence = srts.get(sentence).getStrPostion();
            // 需要播放跟读
            if (videoDetail == null || videoDetail.isEmpty()) {
                return;
            }

            VideoPlay vp = videoDetail.get(sentence);
            String[] split = new String[0];
            try {
                split = vp.RecDuration.split("-");   //视频的 开始和结束时间
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fallbacks in case RecDuration does not parse: begin is just before the current
            // position and end is at it.
            int begin = currentPosition - 1;
            int end = currentPosition;
            try {
                begin = (int) (Double.parseDouble(split[0]) * 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                end = (int) (Double.parseDouble(split[1]) * 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // There is nothing to play until playWithRecord has created a getter.
            if (getter == null) {
                return;
            }
            if (!mGSYVideoHelperSyvotix.isPlaying()) {
                return;
            }
            // The recording plays only once the position has passed the segment start and PCM data
            // for that segment has loaded.
            if (
                    currentPosition > begin
                            &&
                            (getter.listPcm != null && getter.listPcm.size() > sentence && getter.listPcm.get(sentence) != null && getter.listPcm.get(sentence).length > 0)  //有跟读声音数据
            ) {  // 这是播放跟读声音的地方
                if (playRecord == null) {///初始化播放
                    // 刚开始播放先seek到起始位置
                    if (currentPosition - begin > 1000) {
                        mGSYVideoHelperSyvotix.seek2(begin);
                    }
                    playRecord = new PlayRecordNew(getLifeCycleOwner());
                } else {
                    // sameClip is true when the same segment of the same record is already loaded.
                    // Otherwise the code seeks back if more than 500 ms into the segment.
                    boolean sameClip = playRecord.mOtherCurrentposition == sentence && playRecord.mItemPOsition == recordId;
                    if (!sameClip
                            &&
                            currentPosition - begin > 500) {
                        mGSYVideoHelperSyvotix.seek2(begin);
                    }
                }
                // Passes the segment's PCM, its videoDetail index and the current record id to the
                // player.
                playRecord.play(getter.listPcm.get(sentence), sentence, recordId, true);
                mGSYVideoHelperSyvotix.setIsMute(isUserVoice);
                mVVideoControllerHelper.visableMarkOfUserVoice(isUserVoice);
                EventUtil.getInstance().post(keySpokenUserVoicePlaySucceedOr, isUserVoice);
            }

        }
    }


    /**
     * Sets the record id and user-voice mode before the getter starts loading PCM, then resumes
     * the video so that progress ticks drive the recording playback.
     */
    public void playWithRecord(int recordId, String[] recordSrc) {
        this.recordId = recordId;
        playWithUserVoice(true);
        // A new getter replaces the previous one, so PCM from an earlier record is not used again.
        getter = new VoiceGetter(recordId, recordSrc);
        getter.getPcm();
        mGSYVideoHelperSyvotix.play();
    }

    private void playWithUserVoice(boolean beVoice) {
        isUserVoice = beVoice;
    }

    private boolean isUserVoice;

    /**
     * Returns the index of the first segment whose range strictly contains seek, or -1 if none
     * does. For example, with a segment from 1500 to 3250, seek 1500 gives -1 and seek 2000 gives
     * that segment's index.
     */
    public static int getVoiceIndex(List<SRT> srts, int seek) {///根据时间确定录音位置
        int index = -1;
        for (int i = 0; i < srts.size(); i++) {
            SRT srt = srts.get(i);
            if (seek > srt.getBeginTime() && seek < srt.getEndTime()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setVVideoCtrlHelper(VVideoControllerHelper mVVideoControllerHelper) {
        this.mVVideoControllerHelper = mVVideoControllerHelper;
    }

    public void switch2OriginalVoice() {
    }

    public void pause() {
        mGSYVideoHelperSyvotix.pause();
    }
}
