/*
 * Runs a dubbing exercise: it plays one video segment per page, records the learner reading that
 * segment's line, scores the reading with an iFlytek SpeechEvaluator, and allows submitting only
 * once every page has a score. start() posts the course data as a sticky event. The observer set
 * in addUiAction passes it to onComplete, which builds the pages and prepares the player.
 * Selecting a page calls pageSelect, which seeks to the segment and schedules segmentEndCheck to
 * pause at its end. recordStart runs a Handler loop until the duration elapses, then recordStop
 * stops the evaluator, and mEvaluatorListener.onResult stores the score, colours the subtitle and
 * updates the submit button.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.SRT;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.spoken.pkg.dubbing.RecordAndEvalHelper;
import com.syvotix.spoken.pkg.dubbing.VoiceRecViewListener;
import com.syvotix.spoken.pkg.dubbing.fromtalkshow.result.UpLoadAudioActivity2;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.Constants;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.DialogUtil;
import com.syvotix.standard.iflytek.speechevaluation.Result;
import com.syvotix.standard.iflytek.speechevaluation.SubtitleColorBean;
import com.syvotix.standard.iflytek.speechevaluation.VoiceConfig;
import com.syvotix.standard.iflytek.speechevaluation.XmlResultParser;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * 剧场主界面
 */
public class VideoPalyVoiceActivity extends BaseVAChild<VMDubbing> {

    /**
     * Key of the sticky CourseFirstPage event. start() posts under it before the activity exists,
     * and addUiAction observes it, so the data posted earlier still reaches this activity.
     */
    private final static String DubbingCourseFirstPage = "videoUrisldkfjsl";
    static String KEY_VIDEO_ID = "key_video_id";
    private static final String TAG = "VideoPalyVoiceActivity";
    private SpeedSrtVideoView mVideoView;
    private ArrayList<SRT> mSrtList;
    /**
     * Segment bounds in milliseconds, set by pageSelect from the page's RecDuration. mStopTime is
     * 300 ms before the segment's stated end.
     */
    private long mStartTime;
    private long mStopTime;
    /**
     * Number of pages. The submit button is selected only when the completed count equals this.
     */
    private int mPageCountSize;
    private boolean hasAddAnalysis = false;
    private ImageView mBigStratView;
    private TextView media_submit_tv;
    private CourseFirstPage courseFirstPage;
    ImageVoiceContentView viewContent;
    /**
     * Created in initView. onStartRec configures and starts it, and onEndRec stops it.
     */
    private SpeechEvaluator mIse;
    public boolean mOnceDelete;
    /**
     * Message 999 drives the recording progress loop. Each message measures the time since
     * recordStartTime. Below recordDuration it posts a RecordProgressEven and re-sends 999 with no
     * delay, so events are posted as often as the main looper runs them. Otherwise it calls
     * recordStop and sends no more 999, which ends the loop. Example: recordDuration 5000 ends the
     * loop on the first message handled at 5000 ms or later.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 999)
            {
                long time = System.currentTimeMillis() - recordStartTime;

                if (time < recordDuration)
                {
                    ImageVoiceContentView.RecordProgressEven recordProgressEven = new ImageVoiceContentView.RecordProgressEven();
                    recordProgressEven.progress = time;
                    recordProgressEven.max = recordDuration;
                    recordProgressEven.position = recordingPosition;
                    EventUtil.getInstance().post(keyRecordProgress, recordProgressEven);

                    mHandler.sendEmptyMessage(999);
                } else
                {
                    recordStop();
                }
            }
        }
    };
    private boolean mIsGame;
    /**
     * Records when the screen was opened and closed. onDestroy uses the difference to decide
     * whether to report practice time.
     */
    private RecordingSpeakingExercise mRecordingSpeakingExercise;
    /**
     * Video duration in milliseconds, captured in onPrepared. onDestroy divides it in place to get
     * seconds.
     */
    private long mPlayerDuration;
    private long recordStartTime;
    private long recordDuration;
    /**
     * onResume pauses the video unless this is true. The request-200 result path sets it back to
     * false.
     */
    private boolean isActivityForResult;
    private int mLoc;
    private ImageView iv_play_origin;

    /**
     * Returns true only when the current page has no recording and no evaluation is pending,
     * meaning the microphone may be used. It returns false while mIsComputeRecord is set, so a
     * page being scored counts as busy.
     */
    public boolean UpdateMicroPhoneBg() {
        setVisiNextBt(viewContent.getCurrentCompleteCount());
        if (viewContent.mCurrentPageStatusBean.haveRecord || viewContent.mIsComputeRecord) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets mIsComputeRecord before UpdateMicroPhoneBg so the page counts as busy while the
     * evaluator produces its final result. Stopping the evaluator through onEndRec is what leads
     * to the final onResult call.
     */
    public void recordStop()
    {
        viewContent.getMicphoneUIThread().resetCountdownTime();

        // Cleared so that onResult scores the recording instead of deleting its PCM file.
        mIsCancelRecord = false;
        viewContent.mIsComputeRecord = true;
        mVoiceRecViewListener.onEndRec(viewContent.mAdvAdapter.getPosition());
        UpdateMicroPhoneBg();

        // Uses recordingPosition, captured in recordStart, rather than mSelectPos, so the stop
        // event names the page where recording began.
        EventUtil.getInstance().post(keyDubbing, new ImageVoiceContentView.RecordStatusEven(recordingPosition, false));

        // Counts finished recordings. onDestroy reports the total through recordHot.
        recordNum++;
    }

    /**
     * Pauses the video and marks the current page as touched. It stores the start time, duration
     * and page used by the 999 loop, then posts the start status event. The loop starts from a
     * posted Runnable, so it begins on the next pass of the main looper.
     */
    public void recordStart(long recordDuration)
    {
        mVideoView.pause();
        viewContent.mAdvAdapter.onTouchDownRecord(viewContent.mAdvAdapter.getPosition());
        viewContent.setOnTouchPosition(viewContent.mAdvAdapter.getPosition());
        mIsCancelRecord = false;

        recordStartTime = System.currentTimeMillis();
        this.recordDuration = recordDuration;
        recordingPosition = mSelectPos;

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.sendEmptyMessage(999);
            }
        });

        EventUtil.getInstance().post(keyDubbing, new ImageVoiceContentView.RecordStatusEven(mSelectPos, true));
    }

    private class RecordingSpeakingExercise {
        private int duration;

        /**
         * Elapsed wall-clock milliseconds between startTime and endTime. It is only meaningful
         * after onDestroy sets endTime.
         */
        public long getDurationTime() {
            return  endTime-startTime;
        }

        int videoId;
        long startTime;
        long  endTime;
    }



    /**
     * Empty or null text is ignored. It reuses the Toast made in initListView, so it needs
     * initView to have run first.
     */
    private void showTip(String str) {
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * Must run after viewContent and media_submit_tv are found, because the observer's onComplete
     * uses them. Each delivery of CourseFirstPage rebuilds the pages, re-prepares the player and
     * sets the title.
     */
    private void addUiAction() {
        viewContent.setScoreViewListener(scoreListener);
        viewContent.setVideoPlayVoiceActivity(this);

        // 拿到分享的数据
        EventUtil.getInstance().observeSticky(DubbingCourseFirstPage, this, new Observer<CourseFirstPage>() {
            @Override
            public void onChanged(CourseFirstPage courseFirstPageEvent) {
                courseFirstPage = courseFirstPageEvent;
                onComplete(courseFirstPage);
                setTitleCus(courseFirstPage.VideoTitle);
            }
        });


        // The selected state serves as the "all pages complete" flag. onComplete and onResult
        // update it, and the click handler refuses to submit while it is unset.
        media_submit_tv.setSelected(false);
        media_submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!media_submit_tv.isSelected()) {
                    ToastUtils.showShort("请先完成所有配音哦");
                    return;
                }
                makeRecord();
            }
        });

    }

    /**
     * Notifies the view model that learning started for qid, then runs submit, which still checks
     * that every page is scored.
     */
    private void makeRecord() {
        getModelDefaultOfA().startLearning(qid);
        submit();
    }


    Toast mToast;

    /**
     * mScoreMap is keyed by page position, so re-recording a page overwrites its score.
     * Submission is allowed only when every page in listContent has a score. Any exception here is
     * swallowed, so nothing is uploaded.
     */
    private void submit() {
        mOnceDelete = false;
        try
        {
            // Example: with 3 pages and scores for positions 0 and 2, the map size is 2, not 3, so
            // a toast is shown. If listContent is still null, size() throws and the empty catch
            // ends submit silently.
            if (mScoreMap.size() != listContent.size())
            {
                ToastUtils.showLong("完成所有的配音才可以发布哦！");
                return;
            }
            if (listContent != null)
            {
                UpLoadAudioActivity2.start4Result(courseFirstPage, viewContent.getOpenFrequencyMap());
            }
        } catch (Exception e)
        {
        }
    }

    void initListView() {
        // A single Toast reused by showTip. Reusing it replaces the text of a showing toast
        // instead of stacking new ones.
        mToast = Toast.makeText(VideoPalyVoiceActivity.this, "", Toast.LENGTH_LONG);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        if (mIsGame) {
        }
    }


    @Override
    protected String getTitleCus() {
        return null;
    }

    protected boolean isChildCustomStatus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.abc_activity_video_voice;
    }

    @Override
    protected void onDestroy() {
        mRecordingSpeakingExercise.endTime = System.currentTimeMillis();
        long time = mRecordingSpeakingExercise.getDurationTime() / 1000;
        if (time >= 10)
        {
            mPlayerDuration = mPlayerDuration / 1000;
            Log.e(TAG, "onDestroy:  (int) mPlayerDuration" + mPlayerDuration);
            if (mPlayerDuration > 0)
                getModelDefaultOfA().recordingSpeakingExcise(qid, mPlayerDuration);
        }
        if (null != mResultHandler)
            mResultHandler.removeCallbacksAndMessages(null);
        handlerSeek.removeCallbacks(segmentEndCheck);
        try {
            mVideoView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mIsGame) {
        }
        viewContent.getMicphoneUIThread().stopUpdateMicphoneUI();
        recordHot();
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * 初始化并准备播放
     */
    private void prepareAndStart() {
        setPrepare();
        mVideoView.setOnCallBackListener(new SpeedSrtVideoView.CallBack() {
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                LogUtils.i(TAG, "onClickStartIcon: mSelectPos=" + mSelectPos);
                pageSelect(mSelectPos);
                setIvPlayOriginVisibility(false);

            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                pageSelect(mSelectPos);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                ToastUtils.showShort("请重试~");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                mPlayerDuration = mVideoView.getDuration();
                pageSelect(0);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                mVideoView.release();
                if (viewContent.mCurrentPageStatusBean.haveRecord) {
                    setIvPlayOriginVisibility(true);
                }
            }
        });

        mVideoView.start();
    }

    private void setPrepare() {
        // The URL and name come from Constants, not from the CourseFirstPage passed to onComplete.
        String videoUrl = Constants.getVideoUrl();
        String videoName = Constants.getVideoName();
        mVideoView.setUp(videoUrl, true, videoName);
        LogUtils.e("videoUri:" + videoUrl + " name:" + videoName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBigStratView.setVisibility(View.GONE);
        if (!isActivityForResult) {
            mVideoView.pause();
        }
        if (mVideoView.isPlaying()) {
            mBigStratView.setVisibility(View.GONE);
        } else {
            mBigStratView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Posts the data before launching. Only the sticky delivery lets the new activity's observer
     * receive it.
     */
    public static void start(CourseFirstPage courseFirstPage) {

        Intent intent = new Intent(Utils.getApp(), VideoPalyVoiceActivity.class);
        EventUtil.getInstance().post(DubbingCourseFirstPage, courseFirstPage);
        ActivityUtils.startActivity(intent);

    }


    /**
     * 按钮活动状态
     */
    private final VoiceRecViewListener mVoiceRecViewListener = new VoiceRecViewListener() {
        @Override
        public void onStartRec(int pos) {
            try {
                VoiceConfig.getInstance().setParamsVoicePCM(mIse, RecordAndEvalHelper.getFileVideoPcm(qid, listContent.get(pos).VID).getAbsolutePath());
                mIse.startEvaluating(listContent.get(pos).RecText, null, mEvaluatorListener);
            } catch (Exception e) {
                ToastUtils.showShort(R.string.err_ise);
                LogUtils.e(e);
                return;
            }
        }

        @Override
        public void onEndRec(int pos) {
            if (null != mIse) {
                if (mIse.isEvaluating())
                {
                    mIse.stopEvaluating();
                }
            } else {
                ToastUtils.showShort(R.string.err_ise);
            }
        }
    };

    /**
     * When true, onResult deletes the current page's PCM file and skips scoring. recordStart and
     * recordStop both clear it.
     */
    boolean mIsCancelRecord = false;
    public EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            viewContent.getMicphoneUIThread().resetCountdownTime();

            if (mIsCancelRecord) {
                RecordAndEvalHelper.deletePcm(Constants.getVideoID(),
                        listContent.get(viewContent.getCurrentPageIndex()).VID);
                return;
            }
            if (isLast) {
                StringBuilder resultBuilder = new StringBuilder();
                resultBuilder.append(result.getResultString());
                if (!TextUtils.isEmpty(resultBuilder)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    Result parse = resultParser.parse(resultBuilder.toString());

                    // A null parse shows a tip and leaves mScoreMap unchanged, so that page still
                    // blocks submit.
                    if (null != parse) {
                        try {

                            DecimalFormat decimalFormat = new DecimalFormat("0");
                            int score = Math.round(parse.total_score * 20);
                            LogUtils.e("total- -------》" + parse.total_score);
                            LogUtils.e("time_len- -------》" + parse.time_len);
                            RecordAndEvalHelper.saveDubbingScore(Constants.getVideoID(), viewContent.getVItemId(), score);
                            mScoreMap.put(recordingPosition, score);

                            SubtitleColorBean result4Bean = resultParser.result4Bean(mParseRecText, parse);
                            result4Bean.videoId = (String.valueOf(viewContent.getVItemId()));
                            SpannableString spanColorString = resultParser.getColorSpan(result4Bean);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", viewContent.getVItemId());
                            map.put("item", spanColorString);
                            viewContent.setItemIdTvColor(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        showTip("解析结果为空");
                    }
                }
                if (viewContent != null)
                    viewContent.recordBtnActionUpRefresh();
                viewContent.mIsComputeRecord = false;
                // Uses the file's existence rather than the parse outcome, so a page counts as
                // recorded even when scoring failed.
                viewContent.mCurrentPageStatusBean.haveRecord = RecordAndEvalHelper.getFileVideoPcm(Constants.getVideoID(),
                        listContent.get(viewContent.mAdvAdapter.getPosition()).VID).exists();

                UpdateMicroPhoneBg();

                media_submit_tv.setSelected(viewContent.getCurrentCompleteCount() == mPageCountSize);

                if (viewContent.getCurrentCompleteCount() == mPageCountSize && !hasAddAnalysis) {
                    hasAddAnalysis = true;
                }
            }
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onBeginOfSpeech() {
            LogUtils.d("ISE", "evaluator begin");
            mParseRecText = listContent.get(viewContent.getCurrentPageIndex()).RecText;
        }

        @Override
        public void onError(SpeechError error) {

            viewContent.getMicphoneUIThread().resetCountdownTime();

            if (error != null) {

                ToastUtils.showLong(R.string.record_error);
                viewContent.mIsComputeRecord = false;
                viewContent.mCurrentPageStatusBean.haveRecord = false;
                UpdateMicroPhoneBg();

                if (viewContent != null)
                    viewContent.recordBtnActionUpRefresh();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            LogUtils.e("eventType: " + eventType + " arg1: " + arg1 + " arg2: " + arg2 + " obj: " + obj);
        }
    };
    /**
     * Page being recorded, taken from mSelectPos in recordStart. It is -1 before the first
     * recording.
     */
    private int recordingPosition = -1;
    private String mParseRecText;

    /**
     * Page position to latest score. Re-recording a page replaces its entry. Its size deciding
     * against listContent's size is the submit rule.
     */
    final Map<Integer, Integer> mScoreMap = new HashMap<>();


    int i = 1;
    /**
     * Null until onComplete sets it. The listeners and pageSelect index into it.
     */
    List<VideoPlay> listContent = null;

    /**
     * The argument must be a CourseFirstPage, or the cast throws. qid becomes the course VideoID.
     * The submit button is set twice, and the second comparison wins. Example: 4 pages with 0
     * complete leaves it unselected. Each call also re-prepares and starts the player.
     */
    public void onComplete(Object object) {
        CourseFirstPage courseFirstPage = (CourseFirstPage) object;
        listContent = courseFirstPage.VideoDetail;
        qid = courseFirstPage.VideoID;
        if (listContent.size() > 0) {
            media_submit_tv.setSelected(true);
        }

        viewContent.setImageResources(listContent, mVoiceRecViewListener, 0);
        viewContent.setViewPageSelected(mViewPageListener);
        mPageCountSize = listContent.size();
        media_submit_tv.setSelected(viewContent.getCurrentCompleteCount() == mPageCountSize);
        setVisiNextBt(viewContent.getCurrentCompleteCount());
        prepareAndStart();

    }

    public void onProgressShow() {

        DialogUtil.showProgressDialog(this, null);

    }

    /**
     * Course video ID. It keys PCM files, stored scores and view model reports.
     */
    int qid;


    public void onProgressCancel() {

        DialogUtil.dismissProgressDialog();
    }



    /**
     * Current page, updated by mViewPageListener. It is used to re-cue the segment and as the page
     * to record.
     */
    private int mSelectPos;


    private final ScoreViewListener scoreListener = new ScoreViewListener() {
        @Override
        public void onshow(int pos) {
            int score = RecordAndEvalHelper.getDubbingScore(qid, listContent.get(pos).VID);
            if (score != -1) {
                viewContent.mTv_scores_num.setVisibility(View.VISIBLE);
                SpanUtils.with(viewContent.mTv_scores_num).append("" + score).setFontSize(SizeUtils.dp2px(28)).append("分").setFontSize(SizeUtils.dp2px(16)).create();
            } else viewContent.mTv_scores_num.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onGone() {
            // Hides the score and resets its placeholder text so stale scores are not shown.
            viewContent.mTv_scores_num.setVisibility(View.GONE);
            viewContent.mTv_scores_num.setText("--分");
        }
    };


    /**
     * Last sampled playback position in milliseconds. It keeps its old value if sampling throws.
     */
    public long currTime = 0;

    private final ViewPageSelectedListener mViewPageListener = new ViewPageSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            mSelectPos = position;
            pageSelect(position);
        }
    };

    /**
     * Created on the main thread at construction, so segmentEndCheck runs on the UI thread.
     */
    private final Handler handlerSeek = new Handler();
    /**
     * Polls every 100 ms. The runnable re-posts itself before checking, so it keeps polling until
     * the stop time is reached. Then all pending runs are removed and the video pauses at the end
     * of the segment. onDestroy removes them too.
     */
    private final Runnable segmentEndCheck = new Runnable() {

        @Override
        public void run() {

            handlerSeek.postDelayed(segmentEndCheck, 100);
            // Position is checked only while the player is playing.
            if (mVideoView.mPlayer.getCurrentPlayer().getCurrentState() == CusVideoPlayer.CURRENT_STATE_PLAYING) {
                try {
                    if (mVideoView != null) {
                        currTime = mVideoView.getCurrentPosition();
                    }

                    // Example: RecDuration "12.5-18.2" gives mStopTime 17900, so the first sample
                    // at or past 17900 ms pauses the video.
                    if (currTime >= mStopTime) {
                        handlerSeek.removeCallbacks(segmentEndCheck);
                        mVideoView.pause();
                        Log.e("sds", "sdsdsyanchi");
                        // The replay-original button appears only when the current page already
                        // has a recording.
                        if (viewContent.mCurrentPageStatusBean.haveRecord) {
                            setIvPlayOriginVisibility(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private void setVisiNextBt(int currCount) {
    }

    public int recordNum = 0;

    /**
     * RecDuration is "start-end" in seconds. Example: "12.5-18.2" gives mStartTime 12500 and
     * mStopTime 17900. It seeks, resumes playback, hides the replay button and schedules the end
     * check. A value without "-" or with a non-number throws and is only logged, so no seek or
     * check happens.
     */
    private void pageSelect(int pos) {

        try {
            String recDuration = listContent.get(pos).RecDuration;
            String[] split = recDuration.split("-");
            mStartTime = (long) (Double.parseDouble(split[0]) * 1000);
            mStopTime = (long) (Double.parseDouble(split[1]) * 1000) - 300;
            LogUtils.e("mStartTime:" + mStartTime + " mStopTime:" + mStopTime);
            try {
                mVideoView.seekTo(mStartTime);
            } catch (Exception e) {
                // Seek exceptions never stop the rest. The known "null mp" message is logged,
                // other messages are ignored, and playback still resumes.
                if ("mpjni: seekTo: null mp".equals(e.getMessage())) {
                    LogUtils.d(TAG, "pageSelect: " + e.getMessage());
                }
            }

            mVideoView.mPlayer.getCurrentPlayer().onVideoResume(true);
            Log.e("onResume", "=========");
            Log.e("mViewPlayer", "" + mVideoView.mPlayer.getCurrentPlayer().getCurrentState());

            handlerSeek.postDelayed(segmentEndCheck, 100);
            setIvPlayOriginVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void showGuide() {
    }


    /**
     * Pauses the video if it is playing. It returns nothing.
     */
    public void isPlaying() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }


    @Override
    public void doBusiness() {


    }


    /**
     * Codes -19, -8, -7, -3 and 0 get a generic toast with the code, and -20 gets its own message.
     * All other codes are only logged.
     */
    public void onLoadDataFailed(int responseCode, String msg) {
        LogUtils.e(TAG, "onLoadDataFailed: responseCode=" + responseCode + ", msg=" + msg);
        if (responseCode == -19 || responseCode == -8 || responseCode == -7 || responseCode == -3 || responseCode == 0) {
            ToastUtils.showShort("好像出错了~ (" + responseCode + " )");

        } else if (responseCode == -20) {
            ToastUtils.showShort("A豆不足");
        }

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

    @Override
    public void onDebouncingClick(View v) {

    }

    /**
     * Shows the code in a toast. The throwable is not used.
     */
    public void onLoadDataError(int code, Throwable err) {
        ToastUtils.showShort("哎呀~出错啦 (" + code + ")");
    }


    /**
     * Wrappers that route to the shared progress dialog in DialogUtil.
     */
    public void showProgress() {
        onProgressShow();
    }

    public void hideProgress() {
        onProgressCancel();
    }

    /**
     * Sets the static commit flag, which initView clears for each new screen.
     */
    private void onSubmitVoice() {
        sIsCommit = true;
    }


    static final String keyDubbing = "keyDubbing";
    /**
     * Event key under which the 999 loop posts RecordProgressEven. Used as it stands.
     */
    static String keyRecordProgress = "EventUtil.getInstance().post(keyRecordevent,new ImageVoiceContentView.RecordIconEven(mSelectPos, true));";

    /**
     * Static, so the value is shared across instances until the next initView.
     */
    public static boolean sIsCommit;
    /**
     * Created only on the request-200 result path. onDestroy clears it when set.
     */
    private Handler mResultHandler;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data == null) {
                ToastUtils.showShort("还没发布成功哦~");
                pageSelect(mSelectPos);
                mVideoView.pause();
            } else {
                int recordID = data.getIntExtra("RecordId", 0);

                if (recordID != 0) {
                    onSubmitVoice();
                }

            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            mResultHandler = new Handler();
            mVideoView.start();
            mResultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageSelect(mSelectPos);
                    isActivityForResult = false;
                }
            }, 100);

        }
    }

    /**
     * Reports how many recordings were finished on this screen.
     */
    public void recordHot() {
        getModelDefaultOfA().recordHot(qid, recordNum);
    }

    public void setIvPlayOriginVisibility(boolean visibility) {
        iv_play_origin.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public ArrayList<SRT> getSrtList() {
        return mSrtList;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        sIsCommit = false;

        mRecordingSpeakingExercise = new RecordingSpeakingExercise();
        mRecordingSpeakingExercise.startTime = System.currentTimeMillis();

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        iv_play_origin = findViewById(R.id.iv_play_origin);

        // GSY factory settings are global, so they must be set before this player prepares.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);

        mVideoView = findViewById(R.id.video_view);
        mVideoView.getPlayer().setEnableDoubleClickEvent(false);//取消双击全屏
        mVideoView.getPlayer().getStartButton().setVisibility(View.GONE);
        mVideoView.setShowBigStartView(true);

        mBigStratView = mVideoView.getBigStratView();
        // Recomputes whether the player is playing on every click to choose between re-cueing and
        // only toggling.
        mVideoView.getPlayer().getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not playing, the start click also seeks back to the start of the
                // current segment. Otherwise it only toggles playback.
                if (mVideoView.mPlayer.getCurrentPlayer().getCurrentState() != CusVideoPlayer.CURRENT_STATE_PLAYING) {

                    mVideoView.mPlayer.clickStartIcon();
                    pageSelect(mSelectPos);
                } else {
                    mVideoView.mPlayer.clickStartIcon();
                }
            }
        });
        iv_play_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The replay-original button only starts playback and re-cues the segment. It does
                // nothing while playing.
                if (mVideoView.mPlayer.getCurrentPlayer().getCurrentState() != CusVideoPlayer.CURRENT_STATE_PLAYING) {
                    mVideoView.mPlayer.clickStartIcon();
                    pageSelect(mSelectPos);
                }
            }
        });
        // Hides the player's own widgets. Playback is driven only by the start button, the
        // replay-original button and pageSelect.
        mVideoView.getPlayer().setHideAllWidgetAlways(true);

        mVideoView.enableSeek(false);
        mVideoView.getPlayer().isShowPlayButton(true);
        mVideoView.getPlayer().setThumbPlay(false);


        //初始化
        mIse = SpeechEvaluator.createEvaluator(VideoPalyVoiceActivity.this,
                null);

        media_submit_tv = findViewById(R.id.media_submit_tv);
        viewContent = findViewById(R.id.video_content_view);
        viewContent.setIsGame(mIsGame);

        mBigStratView.setVisibility(View.GONE);
        initListView();
        addUiAction();
        showGuide();

    }

    private int mCatId;


}
