/*
 * Pager of the video's sentences: each page shows a sentence, its translation, its length, its
 * saved score and record and play buttons. Pages are inflated afresh in instantiateItem, but the
 * view fields are shared and point at whichever page initCurrView bound last (mPosition).
 * Recording, countdown and playback therefore all act on that page. A record tap pauses the video,
 * asks for storage and microphone permission, then starts a countdown of the sentence length while
 * SpeechEvaluationHelper writes that sentence's PCM file and scores it. The score is saved per
 * video and sentence. Playback reads the same PCM file, and the end event at value 100 restores
 * the play button.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.standard.iflytek.speechevaluation.SpeechEvaluationHelper;
import com.syvotix.standard.permission.PermissionHelper;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class DubbingPagerAdapter extends PagerAdapter {

    /**
     * Position to last inflated page. destroyItem does not remove entries, so a destroyed page's
     * view stays here until that position is inflated again.
     */
    SparseArray<View> views = new SparseArray<View>();

    private final VoiceRecViewListener mVoiceRecViewListener;
    private TextView tv_lable, mTv_current_page;
    private List<VideoPlay> mAdList = new ArrayList<>();
    private Context mContext;
    public AppCompatTextView mTv_scores_num;
    AppCompatTextView tv_En;
    TextView tv_Cn, tv_time;
    ProgressBar voiceProgressBar;
    /**
     * Set by playVoice and cleared by the end-of-playback event; while true, the record button
     * refuses to start.
     */
    private boolean isPlay = false;
    private final boolean isStopRecore = true;
    List<String> recordertag = new ArrayList<>();
    private final int RECODE_STATE = 0;
    private final int RECORD_ING = 1;
    private final HashMap<Integer, Integer> openFrequencyMap = new HashMap<>();

    private ImageView iv_play, iv_record;
    private GifImageView btn_play_wave, btn_record_wave;
    private CountDownTimer timer;
    /**
     * Sentence length in ms; both the countdown length and the progress bar maximum.
     */
    private long recordDuration;
    /**
     * Remaining ms at the last tick; a value above zero when the result arrives means scoring
     * ended before the countdown did.
     */
    private long leftTime;
    /**
     * False from recordStart until timeCountdown(0); during that span play taps are ignored.
     */
    private boolean recordingOver = true;
    private int videoID;
    /**
     * Position bound by initCurrView; starts at 0, so page 0 is bound when it is first inflated.
     */
    private int mPosition;
    private AppCompatTextView mTv_count_page;

    private SpeechEvaluationHelper mSpeechEvaluationHelper;

    private final VDubbingVideoCtrlHelper mVDubbingVideoCtrlHelper;

    public DubbingPagerAdapter(Context context,
                               VDubbingVideoCtrlHelper videoCtrlHelper,
                               VoiceRecViewListener listener) {
        mContext = context;
        mVDubbingVideoCtrlHelper = videoCtrlHelper;
        // The adapter uses the controller's own list; getCount returns 0 if it is null.
        mAdList = videoCtrlHelper.getVideoDetail();
        videoID = videoCtrlHelper.getVideoID();
        mVoiceRecViewListener = listener;
        //录音播放结束后恢复播放按钮
        EventUtil.getInstance().observe(MyThread.keySpokenPlayPcmProgress, mVDubbingVideoCtrlHelper.getLifeCycleOwner(), (Integer value) -> {
            // 100 is the end signal MyThread and PlayRecord post when they have no Handler, which
            // is how playVoice builds PlayRecord. The null check ignores events that come before
            // any page is bound.
            if (value == 100 && iv_play != null) {
                isPlay = false;
                iv_play.setVisibility(View.VISIBLE);
                btn_play_wave.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getCount() {
        return mAdList == null ? 0 : mAdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {// 重写getItemPosition(),可以实现刷新停顿
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
        // instantiateItem runs again and re-binds mPosition.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.spoken_chat_recorder_dialog_fix, null);
        views.put(position, convertView);
        container.addView(convertView);

        // Binds the page last bound (page 0 at first) when it is made, or made again.
        if (position == mPosition) {
            //每次进入都是页面重新进入
            initCurrView(position);
        }

        return convertView;

    }

    /**
     * Rebinds every shared view field to the page at position and sets mPosition, so it must run
     * before that page's record or play buttons can act. It is called by instantiateItem for the
     * current page and by the page listener on selection.
     */
    public void initCurrView(int position) {
        LogUtils.e("position:" + position);
        View convertView = views.get(position);
        mPosition = position;
        final VideoPlay currDetail = mAdList.get(position);

        mTv_count_page = convertView.findViewById(R.id.tv_count_page);
        // For position 2 of 10 sentences this shows "3/10".
        SpanUtils.with(mTv_count_page).append(String.valueOf(position + 1)).append("/" + mAdList.size())
                .create();


        mTv_scores_num = convertView.findViewById(R.id.tv_scores_num);
        // A score shows only when the sentence's PCM file exists; getScorePersisted then gives the
        // saved score, or -1 if none was stored.
        if (hasRecord(currDetail.VID)) {
            mTv_scores_num.setVisibility(View.VISIBLE);
            mTv_scores_num.setText(getScorePersisted(currDetail.VID) + "分");
        } else {
            mTv_scores_num.setVisibility(View.INVISIBLE);

        }

        //获取录音时长
        tv_time = convertView.findViewById(R.id.tv_time);
        // RecDuration is "start-end" in seconds: "1.5-4.25" gives startSec 1.5 and endSec 4.25, so
        // totalSec is 2.75. recordDuration becomes 2750 ms, the controller start is 1500 ms, the
        // pause point is 4250 ms, and the label reads "2.75s".
        String recDuration = currDetail.RecDuration;
        float totalSec = 0;
        // On null or empty RecDuration, totalSec stays 0, recordDuration is 0 and the controller's
        // start and pause setters are not called.
        if (!TextUtils.isEmpty(recDuration)) {
            String[] duration = recDuration.split("-");
            float startSec = Float.valueOf(duration[0].trim());
            float endSec = Float.valueOf(duration[1].trim());
            totalSec = endSec - startSec;

            mVDubbingVideoCtrlHelper.setStartTime(startSec * 1000);
            mVDubbingVideoCtrlHelper.setPausePosition(endSec * 1000);
        }
        recordDuration = (long) (totalSec * 1000);

        tv_time.setText(String.format("%.2f", totalSec) + "s");
        voiceProgressBar = convertView.findViewById(R.id.progressBar);
        // The bar counts in ms; ticks set it to the remaining time, so it drains as recording goes
        // on.
        voiceProgressBar.setMax((int) recordDuration);
        voiceProgressBar.setProgress(0);


        tv_Cn = convertView.findViewById(R.id.source_ch_tv);
        tv_Cn.setText(currDetail.RecTextTra);

        tv_En = convertView.findViewById(R.id.source_en_tv);
        tv_En.setText(currDetail.RecText);

        iv_play = convertView.findViewById(R.id.iv_play);
        btn_play_wave = convertView.findViewById(R.id.btn_play_wave);
        // Playback is offered only when this sentence's PCM file exists on disk, or once a
        // recording ends (timeCountdown shows the button).
        iv_play.setOnClickListener(v -> {
            // The lambda captures position, so it plays this page's file. The video is paused
            // first so the two do not sound together.
            if (recordingOver) {
                mVDubbingVideoCtrlHelper.pause();
                playVoice(position);
            } else {
                LogUtils.e("还没评测完噢");
            }
        });
        if (hasRecord(currDetail.VID)) {
            iv_play.setVisibility(View.VISIBLE);

        } else {
            iv_play.setVisibility(View.GONE);
            btn_play_wave.setVisibility(View.GONE);
        }


        iv_record = convertView.findViewById(R.id.iv_record);
        iv_record.setOnClickListener(v -> {
            // No new recording starts while a recording is being played.
            if (isPlay) {
                ToastUtils.showShort("正在播放录音");
            } else {
                mVDubbingVideoCtrlHelper.pause();
                // recordStart is passed as the callback to the permission request, not called
                // directly.
                PermissionHelper.request(PermissionHelper.Reason.permissionReasonStorageSpokenPractice,
                        () -> recordStart(), "STORAGE", "MICROPHONE");
            }
        });

        btn_record_wave = convertView.findViewById(R.id.btn_record_wave);
        btn_record_wave.setVisibility(View.GONE);
    }

    /**
     * Returns 0 when there is no PCM file, otherwise the stored score, which is -1 if never saved.
     */
    private int getScorePersisted(int vid) {
        return hasRecord(vid) ? RecordAndEvalHelper.getDubbingScore(videoID, vid) : 0;
    }

    private boolean hasRecord(int vid) {
        // Also creates the video's directory as a side effect of getFileVideoPcm.
        return RecordAndEvalHelper.getFileVideoPcm(videoID, vid).exists();
    }

    /**
     * Rounds the score and saves it under the current page's VID; for example, 87.6 is stored as
     * 88.
     */
    private void persistScore(float score) {
        int scoreInt = Math.round(score);
        RecordAndEvalHelper.saveDubbingScore(videoID, mAdList.get(mPosition).VID, scoreInt);
        LogUtils.e("videoId:" + videoID + " vid:" + mAdList.get(mPosition).VID + " 分数:" + score);
    }

    /**
     * One listener serves every recording. Only onResult and onError act, and both end in
     * timeCountdown(0).
     */
    private final SpeechEvaluationHelper.EvaluatorListenerProxy listenerProxy =
            new SpeechEvaluationHelper.EvaluatorListenerProxy() {
                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onResult(float score) {
                    // leftTime above zero means the countdown had not reached zero when the result
                    // arrived.
                    if (leftTime > 0) { //提前结束了
                        LogUtils.e("评测用时" + (recordDuration - leftTime) + "ms,提前结束！");
                    }
                    persistScore(score);
                    // Passing 0 runs the finishing branch: it stops the timer and shows the play
                    // button and the score.
                    timeCountdown(0);
                }

                @Override
                public void onError(int i, String s) {
                    if (s != null) ToastUtils.showLong(s);
                    // An error is saved as score 0 and finishes through the same path as a result.
                    onResult(0);
                }

                @Override
                public void onVolumeChanged(int i, byte[] bytes) {
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {
                }
            };

    /**
     * Each tick passes the remaining ms, which only moves the bar. A value of 0 also cancels the
     * timer, marks recording over, tells the listener and shows the play button and saved score.
     */
    private void timeCountdown(long currMillis) {
        if (currMillis == 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            recordingOver = true;
            mVoiceRecViewListener.onEndRec(mPosition);
            iv_play.setVisibility(View.VISIBLE);
            btn_record_wave.setVisibility(View.GONE);
            mTv_scores_num.setVisibility(View.VISIBLE);
            mTv_scores_num.setText(String.valueOf(getScorePersisted(mAdList.get(mPosition).VID)));
            voiceProgressBar.setProgress((int) recordDuration);
        }
        leftTime = currMillis;
        voiceProgressBar.setProgress((int) currMillis);
    }

    void startTimeCountdown() {
        // Ticks every 100 ms with the remaining time. At the end, onFinish stops evaluation so
        // scoring never runs past the sentence length.
        timer = new CountDownTimer(recordDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mSpeechEvaluationHelper.stopEvaluating();
                LogUtils.e("time(" + recordDuration + "ms) is up!");
            }
        }.start();
    }

    //开始录音的方法
    public void recordStart() {
        // Created once on first recording and reused for later ones.
        if (mSpeechEvaluationHelper == null) {
            mSpeechEvaluationHelper = new SpeechEvaluationHelper();
        }
        // Cleared before the timer starts so play taps are blocked for the whole recording.
        recordingOver = false;
        startTimeCountdown();
        btn_record_wave.setVisibility(View.VISIBLE);
        mVoiceRecViewListener.onStartRec(mPosition);
        // The output path is the same file hasRecord checks and playVoice reads, so the play
        // button and the score both follow this recording.
        mSpeechEvaluationHelper.startEvaluating(
                RecordAndEvalHelper.getFileVideoPcm(videoID, mAdList.get(mPosition).VID).getAbsolutePath(),
                mAdList.get(mPosition).RecText, listenerProxy);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; its entry in views remains.
        container.removeView((View) object);
    }

    public void stopRecordPlay() {
    }

    /**
     * Created lazily without a Handler, so its end signal reaches the constructor's observer as
     * event value 100.
     */
    PlayRecord PlayRec;

    byte[] data = null;
    int playProgress = 0;

    /**
     * Flips isPlay on each call; only the false-to-true branch reads the file and starts
     * PlayRecord.
     */
    void playVoice(int position) {
        if (PlayRec == null) {
            PlayRec = new PlayRecord(mContext);
        }
        if (!isPlay) {
            //播放录音
            data = PlayRecord.getPCMData(
                    RecordAndEvalHelper.getFileVideoPcm(videoID, mAdList.get(position).VID).getAbsolutePath());
            PlayRec.play(data);
            btn_play_wave.setVisibility(View.VISIBLE);
        } else {
            btn_play_wave.setVisibility(View.GONE);
        }
        isPlay = !isPlay;
    }

    public void playVideo(int position) {
        mVDubbingVideoCtrlHelper.seek2Start();
    }

    public void pauseVideo() {
        mVDubbingVideoCtrlHelper.pause();
    }
}
