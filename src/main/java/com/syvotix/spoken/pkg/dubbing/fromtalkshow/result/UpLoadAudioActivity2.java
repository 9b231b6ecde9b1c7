/*
 * Shows the result of a dubbing session: it uploads the user's recorded sentences, displays the
 * returned total score, open count and ranking, and replays the course video muted while the
 * user's own voice clips play in sync. start4Result posts the course and the per-sentence
 * open-count map as an event, and the observer in initView receives it and calls
 * getHttpRequestData. On upload success, initVideoDate starts PCM loading, builds subtitles and
 * starts the video. After preparation, a 200 ms timer posts CHANGE_TIME to mHandler, which maps
 * the video position to a sentence and pauses the video until that sentence's clip has loaded.
 * releaseVideo tears down the handler messages, threads, timer and player on back or destroy.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.my.export.ApiMy;
import com.syvotix.share.export.ApiShare;
import com.syvotix.share.export.ShareData;
import com.syvotix.share.export.ShareResultListenerAdapter;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.SRT;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.spoken.pkg.dubbing.HandlerUtil;
import com.syvotix.spoken.pkg.dubbing.RecordAndEvalHelper;
import com.syvotix.spoken.pkg.watchwithcharts.VVideoHelper;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.Constants;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.DensityUtils;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.FullScreenVideoView;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.LightnessController;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.OtherPcmThread2;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.PlayRecordNew;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.TimeTextThread;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.VolumnController;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 配音结果
 */
public class UpLoadAudioActivity2 extends BaseVAChild<VMDubbing> implements View.OnClickListener {

    /**
     * Message id that the progress timer posts every 200 ms; its handler refreshes the time and
     * seek bar and keeps the voice clip in step with the video.
     */
    public static final int CHANGE_TIME = 0x42;
    /**
     * Message id whose handler only hides the loading spinner pb.
     */
    public final static int OTHER_VOCICE_PLAYING = 3;
    public static final int CHANGE_ORIGINAL_TEXT = 0x07;
    /**
     * Event key that links start4Result, which posts the payload, to the observer registered in
     * initView.
     */
    private static final String keyDAta4DubResultData = "keyDAta4DubResultData";
    private final int EVENT_PLAY_ERROR = 888;
    /**
     * Delay in milliseconds before hideRunnable hides the controls; each time they are shown, or a
     * seek-bar drag ends, the delay is rescheduled.
     */
    private static final int HIDE_TIME = 5 * 1000; // 隐藏延时

    private RelativeLayout mRltVideoView; // 视屏View
    private FrameLayout mFrmlayout; // 视屏布局
    private TextView mTvRanking; // 排名
    private TextView mScore; // 得分
    private TextView mOpenCount; // 开口
    private RelativeLayout mRltTopTitle;
    private RelativeLayout mRltLeftBack; // 返回
    private ImageView mIvBcak;
    private TextView mTopTitle;
    private FullScreenVideoView mVideo; // 视屏
    private CircularProgress mProgressBar;// 加载动画
    private ButtomShareView mShareView;// 底部分享
    /**
     * Built by the upload success callback; initOnekeyShare shows a wait toast and returns while
     * it is still null.
     */
    UpLoadResult result;
    /**
     * Per-sentence scores as strings, one per VideoDetail entry, padded with "100" when there are
     * more recorded files than scores.
     */
    List<String> scores = new ArrayList<>();
    /**
     * Carries the upload result to the main thread; message 0 is handled by respondCode.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                respondCode((UpLoadResult) msg.obj);
            }
        }
    };
    /**
     * Cleared when a touch moves past threshold or when hideRunnable fires; showOrHide runs on a
     * touch release only while it is still true, and it is reset after each release.
     */
    private boolean isClick = true;
    /**
     * Set only when the video view reports completion.
     */
    public boolean isPlayComplete = false;
    private CourseFirstPage mCourseFirstPage;
    private ImageView mPlay;// 播放暂停按钮
    private ImageView status;// 播放暂停按钮
    private ImageView full_screen;// 全屏按钮
    private SeekBar mSeekBar;// 进度条
    private TextView mPlayTime;// 播放到时间
    private TextView mDurationTime;// 总时间
    private ProgressBar pb;
    /**
     * Minimum finger travel in pixels (18 dp) before a touch counts as a drag; for example, 36 px
     * at density 2.
     */
    private int threshold;
    private int startX;
    private int startY;
    /**
     * Updated after each handled move, so move distances are measured from the previous handled
     * event, not from the touch-down point.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Screen size in pixels; gestures divide drag distances by these to get a fraction of the
     * screen.
     */
    private float width;
    private float height;
    private AudioManager mAudioManager;
    private View mTopView; // 上部布局
    private TextView titleTv; // 中文标题
    private View mBottomView; // 底部布局
    /**
     * Chooses the full-screen branch of showOrHide and decides whether the back key leaves full
     * screen or closes the screen.
     */
    private boolean isFullScrren; // 是否全屏
    private TextView ielte_tv_total;
    private FrameLayout fl;
    private Timer timer;
    /**
     * When nonzero, the prepared listener seeks to this position right after starting playback.
     */
    private int playTime;// 播放时间
    private VolumnController volumnController;
    /**
     * Set by playVideo; the back key releases the video and returns RESULT_OK only when it is
     * true.
     */
    private boolean isPlayvideoed;
    /**
     * Player captured in the prepared listener and muted there, so only the user's voice clips are
     * heard; releaseVideo releases it.
     */
    private MediaPlayer mMediaplayer;
    /**
     * Voice clip paths from the upload response, with relative paths prefixed by the site host
     * before OtherPcmThread2 loads them.
     */
    private String[] myVoice;
    private List<File> uploadedFileList;
    /**
     * Voice clip player; the first synced sentence creates it, and pausing with the play button
     * releases it and sets it back to null.
     */
    PlayRecordNew PlayRec = null;
    /**
     * Subtitle segments with begin and end times in milliseconds and the index of their sentence
     * in VideoDetail.
     */
    ArrayList<SRT> srts = null;
    /**
     * True while the video is paused only because the current sentence's clip has not loaded yet,
     * so the next tick restarts the video once the clip arrives.
     */
    private boolean isWaitingVoiceload = false;
    /**
     * Snapshot of the loader thread's list, taken on each tick and indexed by sentence.
     */
    List<byte[]> listPcm = null;
    OtherPcmThread2 otherPcmThread = null;
    TimeTextThread timeTextThread;

    // 界面消息处理
    final Handler mHandler = new Handler() {
        // Runs on the main thread and handles the timer ticks, subtitle text updates, spinner
        // hiding, errors and control toggling; mHandler is also handed to PlayRecordNew,
        // OtherPcmThread2 and TimeTextThread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_TIME:
                    // releaseVideo sets mVideo to null, so a tick that still arrives afterwards
                    // stops here.
                    if (mVideo == null) return;
                    if (mVideo.getCurrentPosition() > 0) {
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        int position;
                        try {
                            // Playback percentage, for example 30000 * 100 / 120000 = 25; a zero
                            // duration throws ArithmeticException, which the catch turns into 0.
                            position = mVideo.getCurrentPosition() * 100
                                    / mVideo.getDuration();
                        } catch (Exception e) {
                            e.printStackTrace();
                            position = 0;
                        }
                        mSeekBar.setProgress(position);
                        // A position within 10 ms of the end counts as finished: the controls
                        // reset, the video rewinds to 0 and pauses.
                        if (mVideo.getCurrentPosition() > mVideo.getDuration() - 10) {
                            status.setImageResource(R.mipmap.spoken_watchvideo_over);
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                            pb.setVisibility(View.GONE);
                            mVideo.seekTo(0);
                            if (mVideo.isPlaying())
                                mVideo.pause();
                        }

                        // The secondary track shows how much of the stream has buffered, as a
                        // percentage.
                        mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }

                    // The voice-sync steps below run only after playback has moved past zero.
                    if (mVideo.getCurrentPosition() <= 0) return;//不播放
                    int currentPosition = mVideo.getCurrentPosition();

                    int index = VVideoHelper.getVoiceIndex(srts, currentPosition);
                    mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                    // A negative index means no subtitle segment covers the current position;
                    // else the segment's sentence index in VideoDetail and the voice clips.
                    if (index < 0) return;
                    index = srts.get(index).getStrPostion();
                    // With no sentence details there is nothing to sync, so the tick ends after
                    // the progress update.
                    if (mCourseFirstPage.VideoDetail != null && mCourseFirstPage.VideoDetail.size() > 0) {
                        VideoPlay v = mCourseFirstPage.VideoDetail.get(index);
                        // RecDuration has the form "start-end" in seconds; "12.5-15.0" gives a
                        // start of 12500 ms.
                        String[] values = new String[0];
                        try {
                            values = v.RecDuration.split("-");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the start cannot be parsed, this default of one millisecond before
                        // the position lets the check below pass, so the clip still plays.
                        int currentstartbeginTime = currentPosition - 1;
                        try {
                            currentstartbeginTime = (int) (Double.parseDouble(values[0]) * 1000);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            Double.parseDouble(values[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Voice sync starts only after the video has passed the sentence's start
                        // time.
                        if (currentPosition > currentstartbeginTime) {
                            listPcm = otherPcmThread.listPcm;
                            // A clip is ready only when the loader has produced a non-empty byte
                            // array at this sentence index.
                            if (listPcm != null && listPcm.size() > index && listPcm.get(index) != null
                                    && listPcm.get(index).length > 0) {
                                pb.setVisibility(View.GONE);
                                if (mVideo.isPlaying()) {
                                    isWaitingVoiceload = false;
                                    if (PlayRec == null) {

                                        // The first clip gets a 1 s tolerance: at position 14000
                                        // with a start of 12500, the video seeks back to 12500 so
                                        // voice and picture begin together.
                                        if (currentPosition - currentstartbeginTime > 1000) {
                                            mVideo.seekTo(currentstartbeginTime);

                                        }
                                        // PlayRecordNew receives mHandler together with the clip
                                        // bytes and the sentence index.
                                        PlayRec = new PlayRecordNew(UpLoadAudioActivity2.this, mHandler);
                                        PlayRec.play(listPcm.get(index), index, 1, true);
                                    } else {
                                        // When the sentence differs from the one the player last
                                        // handled, the tolerance is 500 ms; for example, position
                                        // 13100 with a start of 12500 seeks back.
                                        if (PlayRec.mOtherCurrentposition != index) {
                                            if (currentPosition - currentstartbeginTime > 500) {
                                                mVideo.seekTo(currentstartbeginTime);
                                            }
                                        }
                                        if (PlayRec.isPlaying())
                                            PlayRec.play(listPcm.get(index), index, 1, true);
                                        else
                                            PlayRec.play(listPcm.get(index), index, 1, true);
                                    }

                                } else {
                                    // With the video paused, either the wait for a clip has ended
                                    // (the video resumes) or the user paused it (the clip player
                                    // is released).
                                    if (isWaitingVoiceload) {
                                        isWaitingVoiceload = false;
                                        mVideo.start();
                                    } else {
                                        if (PlayRec != null)
                                            PlayRec.release();
                                    }
                                }

                            } else {
                                // The clip is not loaded yet, so the video pauses, the spinner
                                // shows, and the waiting flag lets a later tick resume playback.
                                if (mVideo.isPlaying()) {
                                    isWaitingVoiceload = true;
                                    mVideo.pause();
                                }
                                pb.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    break;
                case CHANGE_ORIGINAL_TEXT:
                    // The bundle keys srt1 and srt2 fill the two subtitle lines; each line is
                    // updated only when its text is non-empty and differs from what is shown.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String srt1 = bundle.getString("srt1");
                        String srt2 = bundle.getString("srt2");
                        TextView timed_text_en = findViewById(R.id.timed_text_en);
                        if (!TextUtils.isEmpty(srt1) && !srt1.equals(timed_text_en.getText().toString())) {
                            timed_text_en.setText(srt1);
                        }
                        TextView timed_text_cn = findViewById(R.id.timed_text_cn);
                        if (!TextUtils.isEmpty(srt2) && !srt2.equals(timed_text_cn.getText().toString())) {
                            timed_text_cn = findViewById(R.id.timed_text_cn);
                            timed_text_cn.setText(srt2);
                        }
                    }
                    break;
                case OTHER_VOCICE_PLAYING:// 正在播放其他人的语音
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                    break;
                // Stops the voice thread reference and resets the
                // controls to the stopped state.
                case EVENT_PLAY_ERROR:// 系统级别错误
                    PlayRec.mThread = null;
                    status.setImageResource(R.mipmap.spoken_watchvideo_over);
                    mPlayTime.setText("00:00");
                    mSeekBar.setProgress(0);
                    pb.setVisibility(View.GONE);
                    mVideo.pause();
                    break;
                case 2:// 显示或隐藏控制栏
                    showOrHide();
                    break;
            }
        }
    };

    /**
     * Posted through mHandler HIDE_TIME after the controls are shown; since they are visible at
     * that moment, the toggle in showOrHide hides them.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
            showOrHide();
        }
    };

    public UpLoadAudioActivity2() {
    }

    /**
     * The payload is posted before the activity is started, and initView later reads it through
     * observeSticky; the result comes back to the top activity with request code 1234.
     */
    public static void start4Result(CourseFirstPage mCourseFirstPage, HashMap<Integer, Integer> openFrequencyMap) {
        Intent in4DubbingResult = new Intent(Utils.getApp(), UpLoadAudioActivity2.class);
        EventUtil.getInstance().post(keyDAta4DubResultData, new DataAUpload(
                openFrequencyMap, mCourseFirstPage));
        ActivityUtils.startActivityForResult(ActivityUtils.getTopActivity(), in4DubbingResult, 1234);
    }

    /**
     * pos 1 picks the first share platform key and any other value picks the second; the share
     * parameters (result's share link, a title with the user's name and video title, and fixed
     * text) are built in a callback when the share module asks for them.
     */
    private void initOnekeyShare(int pos) {
        if (null == result) {
            ToastUtils.showShort("请稍等");
            return;
        }
        ShareData data;
        if (pos == 1) {//微信
            data = ShareData.create("wechat");
        } else {//朋友圈
            data = ShareData.create("WechatMoments");
        }

        ApiUtils.getApi(ApiShare.class).share(data
                , proxy -> {
                    ShareData.Params params = new ShareData.Params();
                    params.set("url", result.data.ShareUrl);
                    params.set("title", "这是" + ApiUtils.getApi(ApiMy.class).getName()
                            + "配音的《" + mCourseFirstPage.VideoTitle + "》");
                    params.set("text", "太赞了！我的英语发音和原生一样标准！");
                    return params;
                }, new ShareResultListenerAdapter() {
                });
    }

    /**
     * Binds the score and open-count views and the bottom share view, which forwards the tapped
     * item's position to initOnekeyShare.
     */
    private void init() {
        mProgressBar = findViewById(R.id.probar);
        mScore = findViewById(R.id.over_score_tv);// 得分
        mOpenCount = findViewById(R.id.kaikou);
        mShareView = findViewById(R.id.button_share_view);// 底部分享
        mShareView.setOnShardClickListener(new OnShardClickListener() {

            @Override
            public void onDismiss() {
            }

            @Override
            public void clickShardItem(int pos) {
                initOnekeyShare(pos);
            }
        });
    }

    /**
     * Builds one multipart request: one file part per recorded .pcm file, a JSON part describing
     * each file (VID, score, part name, open count), the video id as QID, and the signature fields
     * from URLUtils.addSign. Any exception, including a missing audio folder or a non-numeric file
     * name, is caught below and shows the upload-error toast.
     */
    void getHttpRequestData(HashMap<Integer, Integer> openFrequencyMap) {
        uploadedFileList = new ArrayList<File>();
        uploadedFileList.clear();
        mProgressBar.setVisibility(View.VISIBLE);
        try {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            HashMap<String, String> parambody = new HashMap<String, String>();
            parambody.put("QID", "" + Constants.getVideoID());
            for (VideoPlay sentence : mCourseFirstPage.VideoDetail) {
                scores.add(RecordAndEvalHelper.getDubbingScore(Constants.getVideoID()
                        , sentence.VID) + "");
            }
            // If the folder does not exist, listFiles returns null and files.length throws, so the
            // outer catch reports the failure.
            File[] files = RecordAndEvalHelper.getAudioPath(Constants.getVideoID()).listFiles();
            int i = 0;
            for (int j = 0, FilesLength = files.length; j < FilesLength; j++) {
                File f = files[j];
                Map<String, String> itemMap = new HashMap<String, String>();
                String name = f.getName();
                if (name.endsWith(".pcm")) {
                    // 如果录播文件数多于分数数量 则用100分补全
                    if (files.length > scores.size()) {
                        int fileCount = files.length;
                        int scoreCount = scores.size();
                        for (int k = 0; k < fileCount - scoreCount; k++) {
                            scores.add("100");
                        }
                    }

                    // The sentence id is the file name before its first dot, so "7.pcm" gives VID
                    // 7; a non-numeric name makes Integer.parseInt throw and aborts the whole
                    // upload.
                    String vid = name.split("\\.")[0];
                    itemMap.put("VID", vid);
                    itemMap.put("Score", RecordAndEvalHelper.getDubbingScore(Constants.getVideoID(), Integer.parseInt(vid)) + "");
                    itemMap.put("VoiceText", "hello");
                    itemMap.put("VoiceDuration", "5");
                    // Part names follow the .pcm files in order: the first is aa_0, the next aa_1,
                    // and so on, and the JSON item carries the same name under UpfileName.
                    String key = "aa_" + i;
                    itemMap.put("UpfileName", key);
                    if (null != openFrequencyMap)
                        itemMap.put("OpenFrequency", "" + (openFrequencyMap.containsKey(Integer.parseInt(vid))
                                ? openFrequencyMap.get(Integer.parseInt(vid)) : 0));
                    if (f.exists()) {
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), f);
                        // The map key carries the filename attribute after the part name, so the
                        // part header names both the part and the original file.
                        map.put(key + "\";filename=\"" + f.getName(), body);
                        uploadedFileList.add(f);
                    }
                    // The JSON entry is added even when the file no longer exists, in which case
                    // no file part goes with it.
                    list.add(itemMap);
                    i++;
                }

            }
            parambody.put("json", GsonUtils.toJson(list));
            // Only the signed parameter set is sent, each value as its own text/plain part
            // alongside the file parts.
            Map<String, String> signedParams = URLUtils.addSign(parambody);
            for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                map.put(key, RequestBody.create(MediaType.parse("text/plain"), "" + value));
            }
            HttpUtil.fileuploadOr("https://api.spokenapp.example/api/KouYuXiu/SumbitMyVoice", map,
                    new CallBackForRetrofitChild<DubResultData>() {
                @Override
                public void onSucceed(DubResultData t) {
                    super.onSucceed(t);
                    mProgressBar.setVisibility(View.GONE);
                    result = new UpLoadResult();
                    result.code = 0;
                    result.msg = "success";
                    result.data = t;
                    HandlerUtil.sendMessage(handler, 0, result);

                    myVoice = t.VoiceList;
                    if (myVoice != null && myVoice.length > 0)
                        for (int i = 0; i < myVoice.length; i++) {
                            // Empty entries and entries already starting with "http" are left
                            // unchanged.
                            if (!TextUtils.isEmpty(myVoice[i]) && !myVoice[i].startsWith("http")) {
                                myVoice[i] = "https://www.spokenapp.example" + myVoice[i];
                            }
                        }
                    initVideoDate();
                }

                @Override
                public void onFailur(final String... msg) {
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtils.showShort(getString(R.string.neterrplz));
                }

                @Override
                public void cantRequest(int... title) {
                }

                @Override
                public void onEnd() {
                }
            });
        } catch (Exception e) {
            ToastUtils.showShort("上传文件异常");
            mProgressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Code 0 fills three spans with 28 dp numbers followed by smaller unit text; the ranking shows
     * the returned percentage in dark gray. Any other code shows msg as a long toast.
     */
    void respondCode(UpLoadResult t) {
        if (t.code == 0) {
            SpanUtils.with(mOpenCount).append(t.data.getOFCount() + "").setFontSize(SizeUtils.dp2px(28)).append("次")
                    .setFontSize(SizeUtils.dp2px(16)).create();
            SpanUtils.with(mScore).append(t.data.TotalScore + "").setFontSize(SizeUtils.dp2px(28))
                    .append("分").setFontSize(SizeUtils.dp2px(16)).create();
            SpanUtils.with(mTvRanking).append("打败").append(t.data.getPercentage())
                    .setFontSize(SizeUtils.dp2px(22))
                    .setForegroundColor(Color.parseColor("#FF2F3133"))
                    .append("的学员").create();
        } else {
            ToastUtils.showLong(t.msg);
        }
    }

    /**
     * Binds the player controls and gesture helpers; it must run before the upload callback,
     * because playVideo and the tick handler use these views.
     */
    public void initVideo() {
        // 音频管理
        volumnController = new VolumnController(this);
        fl = findViewById(R.id.fl);
        mPlayTime = findViewById(R.id.play_time); // 当前时间
        mDurationTime = findViewById(R.id.total_time); // 总时长
        mPlay = findViewById(R.id.play_btn); // 播放暂停按钮
        status = findViewById(R.id.status); // 播放暂停按钮
        full_screen = findViewById(R.id.full_screen);
        mSeekBar = findViewById(R.id.seekbar); // 进度条
        mTopView = findViewById(R.id.top_layout);
        mBottomView = findViewById(R.id.bottom_layout);
        ielte_tv_total = findViewById(R.id.ielte_tv_total);
        pb = findViewById(R.id.pb);

        // 获取系统音频的控制权限
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // 屏幕宽、高
        width = DensityUtils.getWidthInPx(this);
        height = DensityUtils.getHeightInPx(this);

        threshold = DensityUtils.dip2px(this, 18);

        mPlay.setOnClickListener(this);
        full_screen.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        fl.setOnClickListener(this);
        mRltVideoView = findViewById(R.id.rlt_video_view);
        //按钮触摸监听//因为要判断按钮的状态，所以要用触摸监听
        status.setOnTouchListener((v, event) -> {
            // Every touch event is consumed, and the play state toggles only when the finger
            // lifts.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP://监听抬起的状态
                    //判断当前播放状态
                    if (mVideo.isPlaying()) {
                        //正在播放
                        mVideo.pause();
                        status.setImageResource(R.mipmap.spoken_watchvideo_pausing);
                    } else {
                        //播放暂停
                        resumePlay();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Restarts the video and shows the playing icon; the clip player picks up again on the next
     * tick.
     */
    private void resumePlay() {
        mVideo.start();
        status.setImageResource(R.mipmap.spoken_watchvideo_playing);
    }

    /**
     * Clip loading starts first so clips download while the video prepares; getSRT fills srts so
     * the prepared listener can reuse the list.
     */
    public void initVideoDate() {
        getPcm();
        getSRT();
        playVideo();
    }

    public void getPcm() {
        // The CHANGE_TIME tick reads this loader's listPcm, indexed by sentence, to decide whether
        // a clip is ready.
        otherPcmThread = new OtherPcmThread2(myVoice, mHandler);
        otherPcmThread.getPcmDate2();
    }

    /**
     * Clicks are handled in onClick, so this hook does nothing.
     */
    @Override
    public void onDebouncingClick(View v) {
    }

    /**
     * 播放
     */
    private void playVideo() {
        //设置进度条显示
        final String path = Constants.getVideoUrl();
        // A path starting with "http" is used as is; any other value is prefixed with the video
        // host.
        pb.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            mVideo.setVideoPath(path);
        } else {
            mVideo.setVideoPath("http://video.spokenapp.example" + path);
        }
        isPlayvideoed = true;

        // 播放视屏
        LogUtils.e("path", path);
        mVideo.requestFocus();
        // 准备播放
        mVideo.setOnPreparedListener((mediaplayer) -> {
            this.mMediaplayer = mediaplayer;
            this.mMediaplayer.setVolume(0, 0);
            status.setImageResource(R.mipmap.spoken_watchvideo_playing);
            pb.setVisibility(View.GONE);
            mVideo.setVideoWidth(mediaplayer.getVideoWidth());
            mVideo.setVideoHeight(mediaplayer.getVideoHeight());
            mVideo.start();
            if (playTime != 0) {
                mVideo.seekTo(playTime);
            }

            // Same parsing as getSRT; a sentence with an empty RecDuration is skipped, but
            // setStrPostion keeps its original index i, so segments still map back to the right
            // VideoDetail entry.
            if (srts == null || srts.size() == 0) {
                srts = new ArrayList<SRT>();
                List<VideoPlay> alists = mCourseFirstPage.VideoDetail;
                if (alists != null && alists.size() > 0) {
                    for (int i = 0; i < alists.size(); i++) {
                        try {
                            SRT srt = new SRT();
                            String dura = alists.get(i).RecDuration;
                            if (TextUtils.isEmpty(dura)) continue;
                            String split[] = dura.split("-");
                            srt.setBeginTime((int) (Double.valueOf(split[0]) * 1000));
                            srt.setEndTime((int) (Double.valueOf(split[1]) * 1000));
                            srt.setSrt1("" + alists.get(i).RecText);
                            srt.setSrt2(alists.get(i).RecTextTra);
                            srt.setStrPostion(i);
                            srts.add(srt);
                        } catch (Exception e) {
                            LogUtils.e("字幕解析异常");
                        }
                    }
                }
            }
            // Ends the subtitle thread that getSRT started before this one replaces it.
            if (timeTextThread != null) timeTextThread.isPlayThread(false);
            timeTextThread = new TimeTextThread(UpLoadAudioActivity2.this, this.srts, mVideo, mHandler);
            timeTextThread.start();
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);

            // The duration is known only once the video is prepared, so the label is set here
            // rather than in playVideo.
            mDurationTime.setText(formatTime(mVideo.getDuration()));
            // 定时刷新进度
            timer = new Timer();
            // The timer runs on a background thread and only posts CHANGE_TIME, so all view and
            // player work stays on the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(CHANGE_TIME);
                }
            }, 0, 200);

            // 监听播放的缓冲情况
            mediaplayer.setOnBufferingUpdateListener((mp, percent) -> {
                // Shows the spinner when playback is ahead of the buffer; for example, at 40%
                // played and 35% buffered the spinner appears.
                int i = mVideo.getCurrentPosition() * 100 / mVideo.getDuration();
                if (i > percent) {
                    pb.setVisibility(View.VISIBLE);
                } else {
                    pb.setVisibility(View.GONE);
                }
            });

            //播发结束
            mediaplayer.setOnCompletionListener(mp -> {
                status.setImageResource(R.mipmap.spoken_watchvideo_over);
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
                pb.setVisibility(View.GONE);
            });

            mediaplayer.setOnInfoListener((mp, what, extra) -> {
                // The view's background is cleared only when the first video frame is rendered.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 隐藏
                    mVideo.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            });
        });
        // 播发结束
        mVideo.setOnCompletionListener(mp -> {
            status.setImageResource(R.mipmap.spoken_watchvideo_over);
            mPlayTime.setText("00:00");
            mSeekBar.setProgress(0);
            pb.setVisibility(View.GONE);
            isPlayComplete = true;
        });
        mVideo.setOnTouchListener(mTouchListener);
    }

    /**
     * 点击视频
     */
    private final View.OnTouchListener mTouchListener = (v, event) -> {
        // Each move is classified by its per-move distance: if both axes pass threshold, the
        // larger axis wins; a vertical-only move adjusts brightness on the left half or volume on
        // the right half; a horizontal-only move seeks. Smaller moves break out before the last
        // position is updated, so they add up until they pass threshold.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                startX = (int) x;
                startY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                // A release farther than threshold from the touch-down point is a drag, so it does
                // not toggle the controls.
                if (Math.abs(x - startX) > threshold
                        || Math.abs(y - startY) > threshold) {
                    isClick = false;
                }
                mLastMotionX = 0;
                mLastMotionY = 0;
                startX = 0;
                if (isClick) {
                    showOrHide();
                }
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:

                float dis_x = x - mLastMotionX;
                float dis_y = y - mLastMotionY;
                float abs_dis_x = Math.abs(dis_x);
                float abs_dis_y = Math.abs(dis_y);
                {
                    boolean isAdjustAudio = false;
                    if (abs_dis_x > threshold && abs_dis_y > threshold) {
                        if (abs_dis_x < abs_dis_y)
                            isAdjustAudio = true;
                        else
                            isAdjustAudio = false;
                    } else if (abs_dis_x < threshold && abs_dis_y > threshold) { // 音量
                        isAdjustAudio = true;
                    } else if (abs_dis_x > threshold && abs_dis_y < threshold) {// 进度
                        isAdjustAudio = false;
                    } else {
                        // Leaving here skips the update of mLastMotionX and mLastMotionY, so the
                        // distance keeps growing from the last handled point.
                        break;
                    }
                    if (isAdjustAudio) {
                        if (x < width / 2) {
                            // Dragging down dims the screen and dragging up brightens it; on the
                            // right half the same directions lower and raise the volume.
                            if (dis_y > 0) {
                                lightDown(abs_dis_y);
                            } else if (dis_y < 0) {
                                lightUp(abs_dis_y);
                            }
                        } else {
                            if (dis_y > 0) {
                                // 减小
                                volumeDown(abs_dis_y);
                            } else if (dis_y < 0) {
                                // 加大
                                volumeUp(abs_dis_y);
                            }
                        }
                    } else {
                        if (dis_x > 0) {
                            // 快进
                            forward(abs_dis_x);
                        } else if (dis_x < 0) {
                            // 快退
                            backward(abs_dis_x);
                        }
                    }
                }
                mLastMotionX = x;
                mLastMotionY = y;
                break;
        }
        return true;
    };

    /**
     * 进度条监听
     */
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int position = progress * mVideo.getDuration() / 100;
                mVideo.seekTo(position);
            }
        }
    };

    /**
     * 时间进度格式化
     *
     * @param milliseconds
     * @return
     */
    private String formatTime(long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(new Date(milliseconds));
    }

    /**
     * 隐藏
     */
    private void showOrHide() {
        if (isFullScrren) {// 全屏模式
            if (mTopView.getVisibility() == View.VISIBLE) {
                // Any running animation is cancelled first, so its end callback cannot change
                // visibility after the new animation starts.
                mTopView.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(UpLoadAudioActivity2.this,
                        R.anim.option_leave_from_top);
                anim.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mTopView.setVisibility(View.GONE);
                    }
                });
                mTopView.startAnimation(anim);

                mBottomView.clearAnimation();
                anim = AnimationUtils.loadAnimation(UpLoadAudioActivity2.this,
                        R.anim.option_leave_from_bottom);
                anim.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mBottomView.setVisibility(View.INVISIBLE);
                        status.setVisibility(View.GONE);
                    }
                });
                mBottomView.startAnimation(anim);

            } else {
                mTopView.setVisibility(View.VISIBLE);
                mTopView.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(UpLoadAudioActivity2.this,
                        R.anim.option_entry_from_top);
                mTopView.startAnimation(anim);

                status.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mBottomView.clearAnimation();
                anim = AnimationUtils.loadAnimation(UpLoadAudioActivity2.this,
                        R.anim.option_entry_from_bottom);
                mBottomView.startAnimation(anim);

                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
            }
        } else { // 窗口模式
            mTopView.setVisibility(View.GONE);
            if (mBottomView.getVisibility() == View.VISIBLE) {

                mBottomView.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(UpLoadAudioActivity2.this,
                        R.anim.option_leave_from_bottom);
                anim.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mBottomView.setVisibility(View.INVISIBLE);
                        status.setVisibility(View.GONE);
                    }
                });
                mBottomView.startAnimation(anim);

            } else {

                status.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mBottomView.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(UpLoadAudioActivity2.this,
                        R.anim.option_entry_from_bottom);
                mBottomView.startAnimation(anim);

                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
            }

        }
    }

    /**
     * Listener with empty methods, so callers override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.spoken_a_dubbingresult;
    }

    /**
     * Restores the playing icon when returning to a video that is still playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideo.isPlaying()) {
            status.setImageResource(R.mipmap.spoken_watchvideo_playing);
        }
    }

    /**
     * The video view is created in code, filling its container and centered horizontally. init and
     * initVideo bind all views before the observer runs, because getHttpRequestData and the
     * callbacks after it use them.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTvRanking = findViewById(R.id.tv_ranking);
        mFrmlayout = findViewById(R.id.flt_videoview);
        mVideo = new FullScreenVideoView(this);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParams.gravity = Gravity.CENTER_HORIZONTAL;
        mVideo.setLayoutParams(mParams);
        mFrmlayout.addView(mVideo);
        init();
        initVideo();

        EventUtil.getInstance().observeSticky(keyDAta4DubResultData, this,
                (DataAUpload dt) -> {
                    mCourseFirstPage = dt.mCourseFirstPage;
                    getHttpRequestData(dt.openFrequencyMap);
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back returns to window mode and is consumed; otherwise the screen
        // releases the video if it started, sets RESULT_OK only in that case, and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFullScrren) {
                if (isPlayvideoed) {
                    releaseVideo();
                    setResult(RESULT_OK, new Intent());
                }
                finish();
                return false;
            }
            toNomalScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取字幕资源
     */
    public void getSRT() {
        if (srts == null || srts.size() == 0) {
            srts = new ArrayList<SRT>();
            if (mCourseFirstPage == null) {
                return;
            }
            List<VideoPlay> alists = mCourseFirstPage.VideoDetail;
            if (alists != null && alists.size() > 0) {
                for (int i = 0; i < alists.size(); i++) {
                    try {
                        SRT srt = new SRT();
                        String dura = alists.get(i).RecDuration;
                        if (TextUtils.isEmpty(dura)) continue;
                        String split[] = dura.split("-");
                        srt.setBeginTime((int) (Double.valueOf(split[0]) * 1000));
                        srt.setEndTime((int) (Double.valueOf(split[1]) * 1000));
                        srt.setSrt1("" + alists.get(i).RecText);
                        srt.setSrt2(alists.get(i).RecTextTra);
                        srt.setStrPostion(i);
                        srts.add(srt);
                    } catch (Exception e) {
                        LogUtils.e("字幕解析异常");
                    }
                }
            }
        }
        timeTextThread = new TimeTextThread(UpLoadAudioActivity2.this, this.srts, mVideo, mHandler);
        timeTextThread.start();

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Pausing also releases the clip player; resuming leaves it null so the next tick creates
        // a new one. Exceptions here are swallowed.
        int id = v.getId();
        if (id == R.id.play_btn) {
            try {
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                    if (PlayRec != null) {
                        PlayRec.release();
                        PlayRec = null;
                    }
                    status.setImageResource(R.mipmap.spoken_watchvideo_pausing);
                } else {
                    resumePlay();
                }
            } catch (Exception e) {
            }
        } else if (id == R.id.full_screen) {
            doFullScrrenBtnLogic();
        }
    }

    /**
     * 全屏 监听事件
     */
    public void doFullScrrenBtnLogic() {
        // Only a landscape or portrait orientation toggles the mode; any other reported
        // orientation does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toNomalScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toFullScreen();
        }
    }

    /**
     * 全屏
     */
    private void toFullScreen() {
        // -1 is MATCH_PARENT, so the video area fills both dimensions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强制为横屏
        hideTitlebar(); // 隐藏Title
        isFullScrren = true;
        mRltVideoView.setLayoutParams(new ConstraintLayout.LayoutParams(-1,-1));//占满屏幕
    }

    /**
     * 窗口模式
     */
    private void toNomalScreen() {
        // Window-mode height is nine sixteenths of the screen height, for example 1920 * 9 / 16 =
        // 1080 px.
        int videoHeight = ScreenUtils.getScreenHeight() * 9 / 16;
        //竖版默认，9：16 为视频较宽
        ConstraintLayout.LayoutParams lpVideo = new ConstraintLayout.LayoutParams(-1, videoHeight);
        mRltVideoView.setLayoutParams(lpVideo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 恢复竖屏
        showTitlebar();
        isFullScrren = false;
        mTopView.setVisibility(View.GONE);
    }

    /**
     * 快退
     *
     * @param distanceX
     */
    private void backward(float distanceX) {
        // A drag across a fraction of the screen width moves that fraction of the duration: 108 px
        // on a 1080 px screen with a 120000 ms video seeks back 12000 ms.
        int value = (int) ((distanceX / width) * mVideo.getDuration());
        int currentPosition = mVideo.getCurrentPosition() - value;
        mVideo.seekTo(currentPosition);
        mSeekBar.setProgress(currentPosition * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentPosition));
    }

    /**
     * 快进
     *
     * @param distanceX
     */
    private void forward(float distanceX) {
        // Same scaling as backward, but forward: 54 px of 1080 on a 120000 ms video moves ahead
        // 6000 ms.
        int value = (int) ((distanceX / width) * mVideo.getDuration());
        int currentPosition = mVideo.getCurrentPosition() + value;
        mVideo.seekTo(currentPosition);
        mSeekBar.setProgress(currentPosition * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentPosition));
    }

    /**
     * 降低音量
     *
     * @param distanceY
     */
    private void volumeDown(float distanceY) {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A drag over the full height changes the volume by three times the maximum, truncated
        // toward zero: with a maximum of 15 and a height of 1920, a 128 px drag lowers it by 3,
        // and a drag under about 43 px changes nothing. The result is clamped at 0.
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (distanceY / height * maxVolume * 3);
        if (volume < 0) {
            volume = 0;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int progress = volume * 100 / maxVolume;
        volumnController.show(progress);
    }

    /**
     * 增大音量
     *
     * @param distanceY
     */
    private void volumeUp(float distanceY) {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Same scaling as volumeDown, clamped at the stream maximum; the controller shows the new
        // volume as a percentage.
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (distanceY / height * maxVolume * 3);
        if (volume > maxVolume) {
            volume = maxVolume;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int progress = volume * 100 / maxVolume;
        volumnController.show(progress);
    }

    /**
     * 降低亮度
     *
     * @param distanceY
     */
    private void lightDown(float distanceY) {
        // A full-height drag changes brightness by 765 steps of a 0 to 255 scale; a 192 px drag on
        // a 1920 px screen gives 76.
        int change = (int) (distanceY / height * 255 * 3);
        int lightness = LightnessController.getLightness(this) - change;
        LightnessController.setLightness(this, lightness);
    }

    /**
     * 增大亮度
     *
     * @param distanceY
     */
    private void lightUp(float distanceY) {
        // Same scaling as lightDown, added to the current brightness.
        int change = (int) (distanceY / height * 255 * 3);
        int lightness = LightnessController.getLightness(this) + change;
        LightnessController.setLightness(this, lightness);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs releaseVideo again even if the back key already did; because it nulls what it
        // frees, the second call skips those steps.
        releaseVideo();
    }

    /**
     * Clears every pending handler message first, so no queued tick runs against objects being
     * torn down. It then releases the clip player, stops the subtitle thread, cancels the timer,
     * stops the video, detaches its listeners, releases the captured player and removes the video
     * view. The finally block cancels the timer again in case an earlier step threw.
     */
    public void releaseVideo() {

        try {
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
            if (PlayRec != null) {
                PlayRec.release();
                PlayRec = null;
            }
                if (timeTextThread != null) {
                    timeTextThread.isPlayThread(false);
                    timeTextThread = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (mVideo != null) {
                    try {
                        mVideo.pause();
                        mVideo.stopPlayback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mVideo.setOnErrorListener(null);
                    mVideo.setOnPreparedListener(null);
                    mVideo.setOnCompletionListener(null);
                    if (mMediaplayer != null) {
                        mMediaplayer.release();
                        mMediaplayer = null;
                    }
                    // mVideo is set to null only together with removing its container, which is
                    // what the tick handler's null check relies on.
                    if (mFrmlayout != null) {
                        mFrmlayout.removeAllViews();
                        mFrmlayout = null;
                        mVideo = null;
                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    protected String getTitleCus() {
        // Title shown in the base class's title bar.
        return "口语配音";
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void loadedNull(String msg) {

    }

    @Override
    public void loadedErr(String msg) {

    }

    @Override
    public void loadedData() {

    }
}
