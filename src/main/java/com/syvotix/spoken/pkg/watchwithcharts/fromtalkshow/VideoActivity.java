/*
 * Plays a course video with two-language subtitles and lets the user switch between the original
 * soundtrack and a chosen user's voice dub. start stores the URL and video id in Constants.
 * initView binds the views and asks the view model for the video details, which arrive through
 * EventUtil in setDataVideoDetail; that method starts playVideo and fills the item list. Once the
 * video is prepared, a Timer sends CHANGE_TIME to mHandler every 200 ms, which updates progress
 * and, in dubbing mode, keeps the picture aligned with the PCM clip of the current subtitle line
 * through PlayRecordNew. IsOriginalPalying is the shared mode flag: picking a dub clears it and
 * mutes the player, and the change-origin button sets it again and restores the volume. Touches on
 * the video adjust brightness, volume or position, and the control bars hide HIDE_TIME after they
 * are shown.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.ChartsList;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.DubVideoDetilsBeans;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.SRT;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.spoken.pkg.watchwithcharts.VVideoHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * VMDubbing supplies getVideoAndCharts and the event key that initNetData observes.
 */
public class VideoActivity extends BaseVAChild<VMDubbing> implements View.OnClickListener {

    /**
     * Delay in milliseconds before hideRunnable runs; it is re-armed on each show of the controls
     * and when a seek-bar drag ends.
     */
    private static final int HIDE_TIME = 5000;
    String id_2 = "";

    private void showDataError(String string, int state) {

    }

    /**
     * Listener with empty callbacks, so the anonymous subclasses in showOrHide need to override
     * only onAnimationEnd.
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

    private final String videoUrl = "";
    /**
     * Fixed text that playVideo writes into tv_description each time a video starts.
     */
    private final String description = "dddddd";
    /**
     * True at the start of each touch. ACTION_UP clears it when the finger moved past threshold,
     * and hideRunnable also clears it. The controls toggle on release only while it is still true,
     * and it is set back to true after every release.
     */
    private boolean isClick = true;
    private ImageView mIvChangeOrigin;
    /**
     * showOrHide toggles, so this runs as a hide only if the bars are visible when it fires. Every
     * place that shows them re-posts it, so in that case it hides them.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
            showOrHide();
        }
    };

    private FullScreenVideoView mVideo;
    /**
     * Set at the end of onPrepared; the dub listener and the change-origin button check it before
     * they touch mMediaplayer.
     */
    private boolean isVideoPrepered;
    private SeekBar mSeekBar;
    private TextView mPlayTime;
    private TextView mDurationTime;
    private ImageView mPlay;
    private ImageView status;
    private ImageView full_screen;
    private LinearLayout near_video_lin;
    private View mTopView;
    private View mBottomView;
    private RelativeLayout mRltVideoView;
    private TextView tv_description;
    /**
     * Chooses the full-screen branch of showOrHide and makes back leave full screen before it
     * leaves the activity.
     */
    private boolean isFullScrren;
    /**
     * Screen size in pixels; backward and forward scale a horizontal drag by width, and the volume
     * and brightness methods scale a vertical drag by height.
     */
    private float width;
    private float height;
    /**
     * Pixels equal to 18 dp; a movement has to pass this on an axis before it counts as a gesture
     * or stops a release from being a tap.
     */
    private int threshold;
    /**
     * Touch-down point, compared on release to tell a tap from a drag.
     */
    private int startX;
    private int startY;
    private int orginalLight;
    /**
     * Point of the last handled move, so each ACTION_MOVE applies only the distance since then
     * rather than from the touch-down point.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private AudioManager mAudioManager;
    private VolumnController volumnController;
    /**
     * The player passed to onPrepared, null until then; its volume is set to 0 in dubbing mode and
     * to 1 in original mode.
     */
    private MediaPlayer mMediaplayer;
    private TextView ielte_tv_total;
    private ProgressBar pb;
    private CourseFirstPage mCourseFirstPage;
    /**
     * Plays the PCM clip of the current line; CHANGE_TIME creates it lazily, and pause, onPause
     * and onDestroy release it and set it back to null.
     */
    PlayRecordNew PlayRec = null;
    TimeTextThread timeTextThread;
    /**
     * Set when CHANGE_TIME pauses the video because the clip for the current line has not loaded;
     * the first later tick that finds the clip while the video is paused restarts the video and
     * clears it.
     */
    private boolean isWaitingVoiceload = false;
    /**
     * When non-zero, onPrepared seeks to this position in milliseconds right after it starts the
     * video.
     */
    private int playTime;
    /**
     * Message codes handled by mHandler: 7 carries subtitle text in the Bundle keys srt1 and srt2,
     * 3 hides the spinner, 66 is the 200 ms timer tick, and 256 is ignored.
     */
    public static final int CHANGE_ORIGINAL_TEXT = 7;
    public static final int OTHER_VOCICE_PLAYING = 3;
    public static final int CHANGE_TIME = 66;
    public static final int EVENT_PLAY_OVER = 256;
    private int playIndex;
    /**
     * The activity reads the id back through Constants.getVideoID in initNetData, so both values
     * must be saved before the launch; no intent extras are used.
     */
    public static void start(String url, int videoId) {
        Constants.saveVideoId(videoId);
        Constants.save(url);
        ActivityUtils.startActivity(VideoActivity.class);
    }
    /**
     * Created while the activity is constructed on the main thread, so the Timer thread and the
     * helper threads given this handler can change views only by posting to it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Toggles the control bars, the same as a tap on the video.
                case 2:
                    showOrHide();
                    break;
                // Hides the loading spinner.
                case OTHER_VOCICE_PLAYING:
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                    break;
                // Each subtitle view changes only when the new text is non-empty and differs from
                // what it shows, so an empty line leaves the last text on screen.
                case CHANGE_ORIGINAL_TEXT:
                    Bundle data = msg.getData();
                    if (data != null) {
                        String srt1 = data.getString("srt1");
                        String srt2 = data.getString("srt2");
                        TextView timed_text_en = findViewById(R.id.timed_text_en);
                        if (!TextUtils.isEmpty(srt1) && !srt1.equals(timed_text_en.getText().toString())) {
                            timed_text_en.setText(srt1);
                        }
                        TextView timed_text_cn = findViewById(R.id.timed_text_cn);
                        if (!TextUtils.isEmpty(srt2) && !srt2.equals(timed_text_cn.getText().toString())) {
                            ((TextView) findViewById(R.id.timed_text_cn)).setText(srt2);
                        }
                    }
                    break;
                // Progress is a percentage, e.g. position 30000 of 120000 ms gives 25. The try
                // block covers a duration of 0, where the integer division throws and progress
                // stays 0.
                case CHANGE_TIME:
                    if (mVideo.getCurrentPosition() > 0) {
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        int progress=0;
                        try {
                            progress=mVideo.getCurrentPosition() * 100 / mVideo.getDuration();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        mSeekBar.setProgress(progress);

                        // Within 10 ms of the end counts as finished: the UI resets, the video
                        // rewinds to 0 and pauses, and the icon shows the end state.
                        if(mVideo.getCurrentPosition()>mVideo.getDuration()-10){
                            status.setImageResource(R.mipmap.spoken_watchvideo_over);
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                            pb.setVisibility(View.GONE);
                            mVideo.seekTo(0);
                            if(mVideo.isPlaying()){
                                mVideo.pause();
                            }
                        }
                        mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    // In original mode the tick only updates the time and progress; everything
                    // below syncs the dub.
                    if (IsOriginalPalying == true) {
                        break;
                    }
                    if (mVideo.getCurrentPosition() > 0) {
                        int playingPos = mVideo.getCurrentPosition();
                        // Finds the subtitle line under the play position, then its sentence index
                        // in VideoDetail and the voice clips. A negative result means no line covers
                        // it, and the handler returns without syncing any voice.
                        int voiceIndex = VVideoHelper.getVoiceIndex(srts, playingPos);
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        if (voiceIndex < 0)
                            return;
                        // srts skips lines whose RecDuration is empty, so its index can differ
                        // from VideoDetail's. strPostion maps back: if VideoDetail[0] had no
                        // duration, srts[0] holds strPostion 1, and that index picks both the
                        // VideoPlay and the PCM clip.
                        voiceIndex = srts.get(voiceIndex).getStrPostion();
                        if (mCourseFirstPage.VideoDetail != null && mCourseFirstPage.VideoDetail.size() > 0) {
                            VideoPlay vp = mCourseFirstPage.VideoDetail.get(voiceIndex);
                            // RecDuration holds "begin-end" in seconds, e.g. "3.5-6.2" gives
                            // begintime 3500 and endtime 6200 ms.
                            String[] record_time = new String[0];
                            try {
                                record_time = vp.RecDuration.split("-");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the begin value does not parse, it stays at one below the
                            // position, so the check below still passes.
                            int begintime = playingPos - 1;
                            int endtime = 0;
                            try {
                                begintime = (int) (1000 * Double.parseDouble(record_time[0]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                endtime = (int) (1000 * Double.parseDouble(record_time[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Nothing is synced until the position is past the start of the line.
                            if (playingPos > begintime) {
                                // No dub has been chosen yet, so there are no clips to play.
                                if (otherPcmThread == null)
                                    return;
                                listPcm = otherPcmThread.listPcm;
                                // The clip for this line has loaded and is non-empty; listPcm is
                                // indexed by sentence, like VideoDetail.
                                if ((listPcm != null && listPcm.size() > voiceIndex && listPcm.get(voiceIndex) != null && listPcm.get(voiceIndex).length > 0)) {
                                    pb.setVisibility(View.GONE);
                                    if (mVideo.isPlaying()) {
                                        if (PlayRec == null) {
                                            // For the first clip, a video more than 1 s past the
                                            // line start is rewound so picture and voice begin
                                            // together. With a start of 3500 ms, position 5000
                                            // seeks back, but 4200 does not.
                                            if (playingPos - begintime > 1000) {
                                                mVideo.seekTo(begintime);
                                            }
                                            PlayRec = new PlayRecordNew(VideoActivity.this, mHandler);
                                            PlayRec.play(listPcm.get(voiceIndex), voiceIndex, mItemPosition, true);
                                        } else {
                                            // When the line or the dub item has changed and the
                                            // video is more than 500 ms into the line, the video
                                            // rewinds to the line start to match the new clip.
                                            if ((PlayRec.mOtherCurrentposition != voiceIndex || PlayRec.mItemPOsition != mItemPosition) && playingPos - begintime > 500) {
                                                mVideo.seekTo(begintime);
                                            }
                                            // play is called on every 200 ms tick while the video
                                            // plays, with the same arguments in both branches; how
                                            // a repeated call on the same clip behaves is up to
                                            // PlayRecordNew.
                                            if (PlayRec.isPlaying()) {
                                                PlayRec.play(listPcm.get(voiceIndex), voiceIndex, mItemPosition, true);
                                            } else {
                                                PlayRec.play(listPcm.get(voiceIndex), voiceIndex, mItemPosition, true);
                                            }
                                        }
                                    } else {
                                        // A paused video restarts only if a tick paused it to wait
                                        // for this clip; otherwise a user pause is left alone.
                                        if (isWaitingVoiceload) {
                                            mVideo.start();
                                        }
                                        if (PlayRec != null)
                                            PlayRec.release();
                                    }
                                    isWaitingVoiceload = false;

                                } else {
                                    // The clip is not there yet: the video pauses and the spinner
                                    // shows until a later tick finds the clip.
                                    if(mVideo.isPlaying()){
                                        mVideo.pause();
                                        isWaitingVoiceload=true;
                                    }
                                    pb.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;
                case EVENT_PLAY_OVER:
                    break;
                // Resets the UI to the end state and pauses the video after the clip player
                // reports an error.
                case EVENT_PLAY_ERROR:
                    PlayRec.mThread = null;
                    status.setImageResource(R.mipmap.spoken_watchvideo_over);
                    mPlayTime.setText("00:00");
                    mSeekBar.setProgress(0);
                    pb.setVisibility(View.GONE);
                    mVideo.pause();
                default:
                    break;
            }

        }

    };
    private final int EVENT_PLAY_ERROR = 888;
    /**
     * Reference to the loader's clip list, refreshed from otherPcmThread on every dubbing tick.
     */
    List<byte[]> listPcm = null;
    private final int beforePalyPosition = -2;

    /**
     * The bar runs from 0 to 100, so a drag to 40 on a 150000 ms video seeks to 60000. Only user
     * changes seek, so the timer's setProgress does not. Dragging cancels the auto-hide, and
     * releasing re-arms it.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int newposition = progress * mVideo.getDuration() / 100;
                mVideo.seekTo(newposition);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    };

    /**
     * Handles every touch on the video. Taps toggle the bars, vertical drags change brightness or
     * volume, and horizontal drags seek.
     */
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float mOffsetX = x - mLastMotionX;
                    float mOffsetY = y - mLastMotionY;
                    float xDistance;
                    float yDistance;
                    xDistance = Math.abs(mOffsetX);
                    yDistance = Math.abs(mOffsetY);
                    boolean isVolumn;
                    // When both axes pass the threshold, the larger one decides; when only one
                    // passes, that one decides. Otherwise the move is ignored, and the last point
                    // is kept, so small moves add up until one axis passes.
                    if (xDistance > threshold && yDistance > threshold) {
                        isVolumn = xDistance < yDistance;
                    } else if (xDistance < threshold && yDistance > threshold) {
                        isVolumn = true;
                    } else if (xDistance > threshold && yDistance < threshold) {
                        isVolumn = false;
                    } else {
                        return true;
                    }

                    if (isVolumn) {
                        // The left half of the screen controls brightness and the right half
                        // volume; a downward drag (positive offset) lowers either.
                        if (x < width / 2) {
                            if (mOffsetY > 0) {
                                lightDown(yDistance);
                            } else if (mOffsetY < 0) {
                                lightUp(yDistance);
                            }
                        } else {
                            if (mOffsetY > 0) {
                                volumeDown(yDistance);
                            } else if (mOffsetY < 0) {
                                volumeUp(yDistance);
                            }
                        }
                    } else {
                        if (mOffsetX > 0) {
                            forward(xDistance);
                        } else if (mOffsetX < 0) {
                            backward(xDistance);
                        }
                    }
                    mLastMotionX = x;
                    mLastMotionY = y;

                    break;

                case MotionEvent.ACTION_UP:
                    // A release farther than threshold from the touch-down point on either axis is
                    // a drag, not a tap.
                    if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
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
            }
            return true;
        }
    };
    /**
     * Subtitle lines with begin and end in milliseconds. onPrepared builds them once from
     * VideoDetail and only rebuilds them while the list is null or empty.
     */
    ArrayList<SRT> srts = null;
    /**
     * True plays the original audio. False is dubbing mode: the player is muted and CHANGE_TIME
     * plays the chosen user's clips.
     */
    public boolean IsOriginalPalying = true;
    /**
     * List position of the chosen dub item, -1 until one is picked; it goes to PlayRec and to
     * notifyItemVoiceBtn.
     */
    private int mItemPosition = -1;
    private final OtherVolicPlayListerer mOtherVoiceListeren = new OtherVolicPlayListerer();

    /**
     * Switches to a dub. A prepared player is muted and rewound to 0, the video restarts, the
     * back-to-original button appears, and OtherPcmThread2 starts loading that user's clips, which
     * CHANGE_TIME picks up once they arrive.
     */
    public class OtherVolicPlayListerer implements VideoDetailView.otherItemVoiceClick {
        @Override
        public void onCLickPalyBtn(int pos, ChartsList chartsList) {
            playIndex = 0;
            IsOriginalPalying = false;
            if (isVideoPrepered) {
                mMediaplayer.setVolume(0, 0);
                mVideo.seekTo(0);
            }
            reStartVideo();
            mIvChangeOrigin.setVisibility(View.VISIBLE);
                IsOriginalPalying = false;
                otherPcmThread = new OtherPcmThread2(chartsList.UserVoice, mHandler);
                otherPcmThread.getPcmDate2();
            mItemPosition = pos;
        }
    }
    /**
     * Set by both completion listeners.
     */
    public boolean isPlayComplete = false;

    /**
     * The spinner stays visible until onPrepared hides it. The listeners below are set before
     * preparation ends so that none of its callbacks is missed.
     */
    private void playVideo(String path) {
        pb.setVisibility(View.VISIBLE);
        tv_description.setText(description);
        mVideo.setVideoPath(path);
        LogUtils.e("path", path);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaplayer = mp;
                // Applies the current mode's volume, because the dub listener may have run before
                // the player existed.
                if (IsOriginalPalying == false) {
                    mMediaplayer.setVolume(0, 0);
                } else {
                    mMediaplayer.setVolume(1, 1);
                }
                status.setImageResource(R.mipmap.spoken_watchvideo_playing);
                pb.setVisibility(View.GONE);

                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                mVideo.start();
                if(playTime!=0){
                    mVideo.seekTo(playTime);
                }

                // Example: RecDuration "1.2-3.4" gives a line from 1200 to 3400 ms. Entries with
                // an empty duration are skipped, malformed ones are logged and skipped, and
                // strPostion keeps the entry's index in VideoDetail.
                if (srts == null || srts.size() == 0) {
                    srts = new ArrayList<SRT>();
                    List<VideoPlay> srtStrings = mCourseFirstPage.VideoDetail;
                    if (srtStrings != null && srtStrings.size() > 0) {
                        for (int i = 0; i < srtStrings.size(); i++) {
                            try {
                                SRT srt = new SRT();
                                String temp = srtStrings.get(i).RecDuration;
                                if (TextUtils.isEmpty(temp))
                                    continue;
                                String[] begin_end = temp.split("-");
                                srt.setBeginTime((int) (Double.valueOf(begin_end[0]) * 1000));
                                srt.setEndTime((int) (Double.valueOf(begin_end[1]) * 1000));
                                srt.setSrt1("" + srtStrings.get(i).RecText);
                                srt.setSrt2(srtStrings.get(i).RecTextTra);
                                srt.setStrPostion(i);
                                srts.add(srt);
                            } catch (Exception e) {
                                LogUtils.e("字幕解析异常");
                            }
                        }
                    }
                }
                // A new preparation (e.g. back from the background) replaces the subtitle thread
                // and the timer of the last one.
                if (timeTextThread != null) {
                    timeTextThread.isPlayThread(false);
                }
                timeTextThread = new TimeTextThread(VideoActivity.this, srts, mVideo, mHandler);
                timeTextThread.start();
                //媒体播放信息初始化
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
                mDurationTime.setText(formatTime(mVideo.getDuration()));

                // Cancels the ticker of an earlier preparation so that only one sends CHANGE_TIME.
                // It runs off the UI thread, so it only sends a message.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(CHANGE_TIME);
                    }
                }, 0, 200);
                // Shows the spinner while the play position is ahead of the buffered share, e.g.
                // at 50% with 40% buffered.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
                        int currentPoint = mVideo.getCurrentPosition() * 100 / mVideo.getDuration();
                        if (currentPoint > percent) {
                            pb.setVisibility(View.VISIBLE);
                        } else {
                            pb.setVisibility(View.GONE);
                        }
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlayComplete = true;
                        status.setImageResource(R.mipmap.spoken_watchvideo_over);
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                        pb.setVisibility(View.GONE);
                        if (IsOriginalPalying == false) {
                            if (mVideoDetailView != null) {
                                mVideoDetailView.notifyItemVoiceBtn(mItemPosition, false);
                            }
                        }
                    }
                });
                // Clears the view's background to fully transparent once the first frame renders,
                // so the picture shows through.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideo.setBackgroundColor(0X00000000);
                        }
                        return true;
                    }
                });
                isVideoPrepered = true;
            }
        });
        // Listener set on the view itself before preparation; it puts the controls in the end
        // state.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlayComplete = true;
                LogUtils.e("播放完了："+isPlayComplete);
                status.setImageResource(R.mipmap.spoken_watchvideo_over);
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
                pb.setVisibility(View.GONE);
            }
        });
        // Attaches the gesture handler to the video surface.
        mVideo.setOnTouchListener(mTouchListener);
    }

    /**
     * Formats milliseconds as minutes and seconds through a Date, so hours are dropped; with a
     * whole-hour time-zone offset, 95000 shows as 01:35.
     */
    private String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(new Date(time));
    }

    /**
     * The play button and the status icon both toggle playback, with any exception swallowed. In
     * dubbing mode a pause releases the clip player, and a resume seeks to the start of the
     * current line so the clip replays whole.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.play_btn) {
            try {
                if (mVideo.isPlaying()) {
                    mVideo.pause();

                    if (mVideoDetailView != null && IsOriginalPalying == false) {
                        mVideoDetailView.notifyItemVoiceBtn(mItemPosition, false);
                        if (PlayRec != null) {
                            PlayRec.release();
                            PlayRec = null;
                        }
                    }
                    status.setImageResource(R.mipmap.spoken_watchvideo_pausing);
                } else {
                    // The item's voice button is turned off first and turned on again after the
                    // restart below.
                    if (IsOriginalPalying == false) {
                        mVideoDetailView.notifyItemVoiceBtn(mItemPosition, false);
                        int currentPositon = 0;
                        if (mVideo != null) {
                            currentPositon = mVideo.getCurrentPosition();
                        }
                        // In dubbing mode, playback resumes from the start of the subtitle line
                        // under the play position, so the voice clip replays from its beginning.
                        // Between lines there is none, and it resumes where it was.
                        int voiceIndex = VVideoHelper.getVoiceIndex(srts, currentPositon);
                        mVideo.start();
                        if (voiceIndex >= 0) {
                            mVideo.seekTo(srts.get(voiceIndex).getBeginTime());
                        }
                    } else {
                        mVideo.start();
                    }
                    status.setImageResource(R.mipmap.spoken_watchvideo_playing);
                    if (mVideoDetailView != null && IsOriginalPalying == false) {
                        mVideoDetailView.notifyItemVoiceBtn(mItemPosition, true);
                    }
                }
            } catch (Exception e) {
            }
        } else if (i == R.id.status) {
            try {
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                    if (mVideoDetailView != null && IsOriginalPalying == false) {
                        mVideoDetailView.notifyItemVoiceBtn(mItemPosition, false);
                        if (PlayRec != null) {
                            PlayRec.release();
                            PlayRec = null;
                        }
                    }
                    status.setImageResource(R.mipmap.spoken_watchvideo_pausing);
                } else {
                    if (IsOriginalPalying == false) {
                        mVideoDetailView.notifyItemVoiceBtn(mItemPosition, false);
                        if (PlayRec != null) {
                            // Stops any clip still sounding before the video resumes from the line
                            // start.
                            PlayRec.stop();
                        }
                        int currentPositon = 0;
                        if (mVideo != null) {
                            currentPositon = mVideo.getCurrentPosition();
                        }
                        // Between lines there is no line start, and it resumes where it was.
                        int voiceIndex = VVideoHelper.getVoiceIndex(srts, currentPositon);
                        mVideo.start();
                        if (voiceIndex >= 0) {
                            mVideo.seekTo(srts.get(voiceIndex).getBeginTime());
                        }

                    } else {
                        mVideo.start();
                    }

                    status.setImageResource(R.mipmap.spoken_watchvideo_playing);
                    if (mVideoDetailView != null && IsOriginalPalying == false) {
                        mVideoDetailView.notifyItemVoiceBtn(mItemPosition, true);
                    }
                }
            } catch (Exception e) {
            }
        } else if (i == R.id.full_screen) {
            doFullScrrenBtnLogic();
        } else if (i == R.id.iv_img_change_origin) {
            // The flag is set before performClick, so a paused video resumes through the
            // original-mode branch and does not seek to a line start.
            IsOriginalPalying = true;

            if (PlayRec != null) {
                PlayRec.stop(null);
            }
            if(!mVideo.isPlaying()){
                mPlay.performClick();
            }
            if (mVideoDetailView != null) {
                mVideoDetailView.notifyItemVoiceBtn(mItemPosition, false);
            }
            // Restores full volume only on a prepared player, since mMediaplayer is null before
            // that.
            if (mMediaplayer != null && isVideoPrepered) {
                mMediaplayer.setVolume(1, 1);
            }

            mIvChangeOrigin.setVisibility(View.GONE);
        }
    }

    /**
     * In full screen, back returns to the portrait layout and does not close the activity.
     */
    @Override
    public void onBackPressed() {
        if (!isFullScrren) {
            super.onBackPressed();
        } else {
            toNomalScreen();
        }
    }

    /**
     * 显示或隐藏播放控制栏
     **/
    private void showOrHide() {
        // In full screen both bars slide in or out together. In normal mode the top bar stays gone
        // and only the bottom bar animates. The bottom bar ends INVISIBLE, not GONE, so it keeps
        // its space, and each show re-arms the auto-hide.
        if (isFullScrren) {
            if (mTopView.getVisibility() == View.VISIBLE) {
                mTopView.clearAnimation();
                Animation mTopAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
                mTopAnimation.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mTopView.setVisibility(View.GONE);
                    }
                });
                mTopView.startAnimation(mTopAnimation);
                mBottomView.clearAnimation();
                Animation mBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
                mBottomAnimation.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mBottomView.setVisibility(View.INVISIBLE);
                        status.setVisibility(View.GONE);
                    }
                });
                mBottomView.startAnimation(mBottomAnimation);
            } else {
                mTopView.setVisibility(View.VISIBLE);
                mTopView.clearAnimation();
                Animation mTopAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
                mTopView.startAnimation(mTopAnimation);
                status.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mBottomView.clearAnimation();
                Animation mBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
                mBottomView.startAnimation(mBottomAnimation);
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
            }
        } else {
            mTopView.setVisibility(View.GONE);
            if (mBottomView.getVisibility() == View.VISIBLE) {
                mBottomView.clearAnimation();
                Animation mBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
                mBottomAnimation.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mBottomView.setVisibility(View.INVISIBLE);
                        status.setVisibility(View.GONE);

                    }
                });
                mBottomView.startAnimation(mBottomAnimation);
            } else {
                status.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mBottomView.clearAnimation();
                Animation mBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
                mBottomView.startAnimation(mBottomAnimation);
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
            }
        }
    }

    NoScrollListView mChartView;
    private VideoDetailView mVideoDetailView;
    private long beginTime;

    /**
     * In landscape, width takes DensityUtils' height reading and height takes its width reading;
     * portrait keeps them as read. The gesture methods divide by these values.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = DensityUtils.getWidthInPx(this);
            width = DensityUtils.getHeightInPx(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = DensityUtils.getWidthInPx(this);
            height = DensityUtils.getHeightInPx(this);
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Pausing releases the clip player so no dub audio plays in the background; onResume only
     * refreshes the icon and does not restart playback.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mVideo.isPlaying()) {
            status.setImageResource(R.mipmap.spoken_watchvideo_pausing);
            mVideo.pause();
            if (PlayRec != null) {
                PlayRec.release();
                PlayRec = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideo.isPlaying()) {
            status.setImageResource(R.mipmap.spoken_watchvideo_playing);
        }
    }

    /**
     * A drag across the full width moves one full duration. With width 1080, a 108 px drag on a
     * 600000 ms video goes back 60000 ms, and the seek bar and time follow at once.
     */
    private void backward(float delatX) {
        int current = mVideo.getCurrentPosition();
        int backwardTime = (int) (delatX / width * mVideo.getDuration());
        int currentTime = current - backwardTime;
        mVideo.seekTo(currentTime);
        mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentTime));
    }

    private void forward(float delatX) {
        int current = mVideo.getCurrentPosition();
        int forwardTime = (int) (delatX / width * mVideo.getDuration());
        int currentTime = current + forwardTime;
        mVideo.seekTo(currentTime);
        mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentTime));
    }

    /**
     * A drag over the full height moves three times the maximum volume. With max 15 and height
     * 1920, 64 px gives 1.5, which truncates to 1 step; the result is clamped at 0 and shown as a
     * percentage.
     */
    private void volumeDown(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volume = current - (int) (delatY / height * max * 3);
        volume = Math.max(volume, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int showVolume = volume * 100 / max;
        volumnController.show(showVolume);

    }

    /**
     * The cast comes after the addition, so fractional steps are cut only once; the result is
     * clamped at the stream maximum.
     */
    private void volumeUp(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volume = (int) (current + delatY / height * max * 3);
        volume = Math.min(volume, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int showVolume = volume * 100 / max;
        volumnController.show(showVolume);
    }

    /**
     * A drag over the full height moves 765 brightness units; with height 1920, 64 px gives 25.
     */
    private void lightDown(float delatY) {
        int light = (int) (delatY / height * 255 * 3);
        LightnessController.setLightness(this, LightnessController.getLightness(this) - light);
    }

    private void lightUp(float delatY) {
        int light = (int) (delatY / height * 255 * 3);
        LightnessController.setLightness(this, LightnessController.getLightness(this) + light);
    }


    /**
     * The 200 ms ticker that sends CHANGE_TIME; onPrepared replaces it and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Loader for the chosen dub's clips; null until a dub is picked, and CHANGE_TIME returns early
     * while it is null.
     */
    OtherPcmThread2 otherPcmThread = null;

    /**
     * Clears the handler queue and stops the clip player, subtitle thread and timer, all of which
     * work with this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    }

    /**
     * The observer is registered before the request, and its lifetime is tied to this activity;
     * the reply for the saved video id goes to setDataVideoDetail.
     */
    private void initNetData() {
        /**
         * 监听配音详情的请求结果
         */
        EventUtil.getInstance().observe(VMDubbing.keySpokenGetDubDetail, this, new Observer<DubVideoDetilsBeans>() {
            @Override
            public void onChanged(DubVideoDetilsBeans data) {
                setDataVideoDetail(data);
            }
        });

        getModelDefaultOfA().getVideoAndCharts(Constants.getVideoID());
    }

    /**
     * Closes the progress dialog and shows the network error toast.
     */
    public void onErrorVideo() {
        onProgressCancel();
        ToastUtils.showLong( getString(R.string.neterrplz));
    }

    public void onProgressShow() {
        DialogUtil.showProgressDialog(this,null);
    }

    public void onProgressCancel() {
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Shows the counter as "current / total", e.g. "3 / 10".
     */
    private void subjectCount(int j, int totalPage) {
        ielte_tv_total.setText(j + " / " + totalPage);
        ielte_tv_total.setVisibility(View.VISIBLE);
    }

    /**
     * mCourseFirstPage must be set before playVideo, because onPrepared and CHANGE_TIME read its
     * VideoDetail. A null reply only shows the network error toast.
     */
    public void setDataVideoDetail(DubVideoDetilsBeans dubVideoDetilsBeans) {
        if(dubVideoDetilsBeans!=null){

            mCourseFirstPage = dubVideoDetilsBeans.QuestionInfo;
            LogUtils.e(mCourseFirstPage.VideoSrt);
            // Caches the subtitle data under the video URL in Constants.
            Constants.put(mCourseFirstPage.VideoUrl, mCourseFirstPage.VideoSrt);
            LogUtils.e("srt:::" + mCourseFirstPage.VideoSrt);
            playVideo(mCourseFirstPage.VideoUrl);
            LogUtils.e("" + mCourseFirstPage.VideoUrl);
            mVideoDetailView.fillView(this, dubVideoDetilsBeans, mOtherVoiceListeren);
        }else {
            ToastUtils.showLong(getString(R.string.neterrplz));
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.abc_activity_video_play2;
    }

    /**
     * Views and gesture sizes are set up before initNetData runs last, so they exist when the data
     * and the player callbacks arrive.
     */
    @Override
    public void initView(Bundle savedInstanceState, View mRootView) {
        mIvChangeOrigin = mRootView.findViewById(R.id.iv_img_change_origin);
        mIvChangeOrigin.setOnClickListener(this);
        beginTime = System.currentTimeMillis();
        volumnController = new VolumnController(this);
        near_video_lin = findViewById(R.id.near_video_lin);
        //播放器
        mVideo = findViewById(R.id.videoview);
        mPlayTime = findViewById(R.id.play_time);
        mDurationTime = findViewById(R.id.total_time);
        mPlay = findViewById(R.id.play_btn);
        status = findViewById(R.id.status);
        full_screen = findViewById(R.id.full_screen);
        mSeekBar = findViewById(R.id.seekbar);
        mTopView = findViewById(R.id.top_layout);
        mBottomView = findViewById(R.id.bottom_layout);
        tv_description = findViewById(R.id.description);
        ielte_tv_total = mRootView.findViewById(R.id.ielte_tv_total);
        pb = findViewById(R.id.pb);


        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        width = DensityUtils.getWidthInPx(this);
        height = DensityUtils.getHeightInPx(this);
        threshold = DensityUtils.dip2px(this, 18);
        orginalLight = LightnessController.getLightness(this);

        mPlay.setOnClickListener(this);
        full_screen.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mTopView.setVisibility(View.GONE);

        mRltVideoView = findViewById(R.id.rlt_video_view);

        // Consumes every touch on the status icon and plainly toggles play and pause on release,
        // without the dubbing handling in onClick.
        status.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        status.setImageResource(R.mipmap.spoken_watchvideo_pausing);
                    } else {
                        mVideo.start();
                        status.setImageResource(R.mipmap.spoken_watchvideo_playing);
                    }
                }
                return true;
            }
        });

        mVideoDetailView = findViewById(R.id.videodetailview);
        initListView();
        initNetData();
    }

    void initListView() {
        mChartView = findViewById(R.id.item_list_chart);
        showDataError("", View.GONE);
    }

    /**
     * Chooses by the current orientation, so the same button both enters and leaves full screen.
     */
    public void doFullScrrenBtnLogic() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toNomalScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toFullScreen();
        }
    }

    /**
     * 转为全屏模式
     */
    private void toFullScreen() {
        // Requests landscape, hides the list area and the title bar, and stretches the video area
        // to fill its parent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        near_video_lin.setVisibility(View.GONE);
        hideTitlebar();
        isFullScrren = true;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mRltVideoView.setLayoutParams(params);
        mTopView.setVisibility(View.VISIBLE);
    }

    private void toNomalScreen() {
        // Uses the screen height at the moment of the call, before the portrait request takes
        // effect, scaled by 9/16; a height of 1080 px gives 607.
        int height1 = ScreenUtils.getScreenHeight(); //单位：像素
        height1 = height1 * 9 / 16;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height1);
        mRltVideoView.setLayoutParams(params);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        near_video_lin.setVisibility(View.VISIBLE);
        isFullScrren = false;
        mTopView.setVisibility(View.GONE);
        showTitlebar();
    }

    /**
     * Starts the video and shows the playing icon; in dubbing mode it also lights the voice button
     * of mItemPosition.
     */
    public void reStartVideo() {
        mVideo.start();
        status.setImageResource(R.mipmap.spoken_watchvideo_playing);
        if (mVideoDetailView != null && IsOriginalPalying == false) {
            mVideoDetailView.notifyItemVoiceBtn(mItemPosition, true);
        }
    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedErr(String desc) {

    }

    @Override
    public void loadedNull(String desc) {

    }

    @Override
    public void loading(String desc) {

    }

    @Override
    protected String getTitleCus() {
        return "口语配音";
    }

    @Override
    public void onDebouncingClick(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
