/*
 * Shows a swipeable stack of sentence cards for dubbing practice: each page shows a sentence's
 * text, translation and record length, plus buttons to play back the user's saved PCM recording
 * and to start a new recording through the host activity. ImageCycleAdapter binds only the shown
 * page into shared view fields, and the page-change listener rebinds them on every selection.
 * Recording, playback and progress states travel as EventUtil events under string keys; the
 * adapter observes them to show wave GIFs and lock swiping. A background thread periodically
 * clears mIsComputeRecord and refreshes the microphone background. setVideoPlayVoiceActivity must
 * be called before setImageResources.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VideoPlay;
import com.syvotix.spoken.pkg.dubbing.MyThread;
import com.syvotix.spoken.pkg.dubbing.PlayRecord;
import com.syvotix.spoken.pkg.dubbing.RecordAndEvalHelper;
import com.syvotix.spoken.pkg.dubbing.RecordPageStatusBean;
import com.syvotix.spoken.pkg.dubbing.VoiceRecViewListener;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.Constants;
import com.syvotix.standard.interaction.MyIntercpteViewPager;
import com.syvotix.standard.permission.PermissionHelper;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("ALL")
public class ImageVoiceContentView extends LinearLayout {
    private static final String TAG = "ImageVoiceContentView";
    /**
     * Event key shared by every post and the observer of PlayStatusEven; its text matters only as
     * a key.
     */
    private static final String keydubbingPlay = "new PlayStatusEven(mPosition, false)";
    Dialog dialog = null;
    /**
     * Created lazily in playVoice with the adapter's handler, then reused for every later play and
     * stop.
     */
    PlayRecord PlayRec = null;
    /**
     * PCM bytes of the last recording started by playVoice; stop calls pass the same array back to
     * PlayRec.
     */
    byte[] data = null;
    private MyIntercpteViewPager mAdvPager = null;
    public ImageCycleAdapter mAdvAdapter;
    private ViewPageSelectedListener mViewPageSelectedListener = null;
    ImageButton dialog_image;
    /**
     * Maps added by setItemIdTvColor; an entry whose "id" equals a sentence VID supplies styled
     * "item" text for that sentence.
     */
    ArrayList<HashMap<String, Object>> tvColorList = new ArrayList<>();
    private boolean isStop;
    /**
     * Toggled by the play button's click handler, while playState reflects what playVoice actually
     * started or stopped.
     */
    private boolean isPlay = false;
    private boolean playState = false;
    /**
     * Set from RecordStatusEven for the bound page; while true, the play button refuses to start
     * playback.
     */
    private boolean recording;
    /**
     * When false, the next onTouchDownRecord ends recording instead of starting it; every page
     * scroll sets it back to true.
     */
    private boolean isStopRecore = true;
    /**
     * Page index captured at touch time, read back by recordBtnActionUpRefresh so the release acts
     * on the page that was touched.
     */
    int OnTouchPosition = 0;
    int itemId = 0;
    /**
     * Counts, per sentence VID, how often recording was started; seeded with 0 for each VID in
     * setImageResources.
     */
    private final HashMap<Integer, Integer> openFrequencyMap = new HashMap<>();
    ScoreViewListener scoreListener = null;
    private Context mContext;
    private AppCompatTextView mTv_count_page;
    public AppCompatTextView mTv_scores_num;
    private List<VideoPlay> mDataList;
    private int mCurrentPageIndex;
    private VideoPalyVoiceActivity mVideoPalyVoiceActivity;
    public ArrayList<View> visibilityViewList = new ArrayList<>();
    /**
     * Points at the entry of pageStatusBeanList for the selected page; initCurrView writes
     * haveRecord into it before refreshing the microphone background.
     */
    public RecordPageStatusBean mCurrentPageStatusBean = new RecordPageStatusBean();
    public int stype = 1;

    /**
     * Cleared by MicphoneUIThread on the UI thread just before it refreshes the microphone
     * background.
     */
    public boolean mIsComputeRecord = false;
    private MicphoneUIThread mMicphoneUIThread;
    /**
     * One status bean per sentence index, appended in setImageResources and picked by
     * onPageSelected.
     */
    private final ArrayList<RecordPageStatusBean> pageStatusBeanList = new ArrayList<>();

    public MicphoneUIThread getMicphoneUIThread() {
        return mMicphoneUIThread;
    }

    private boolean mIsGame;

    public void setIsGame(boolean game) {
        mIsGame = game;
    }

    public MyIntercpteViewPager getViewPager() {
        return mAdvPager;
    }

    /**
     * Used to lock paging while recording or playing, so the shared adapter fields stay bound to
     * the active page.
     */
    public void enableViewPagerScroll(boolean isEnable) {
        mAdvPager.setScroll(isEnable);
    }

    public void setVideoPlayVoiceActivity(VideoPalyVoiceActivity videoPalyVoiceActivity) {
        this.mVideoPalyVoiceActivity = videoPalyVoiceActivity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the view without inflating the layout or starting MicphoneUIThread; the methods that
     * touch mAdvPager rely on the two-argument constructor.
     */
    public ImageVoiceContentView(Context context) {
        super(context);
    }

    public ImageVoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is inflated into this view, so root is this view itself; disabling child
        // clipping lets transformed neighbour cards draw outside the pager bounds.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ad_limit_view, this);
        root.setClipChildren(false);
        mAdvPager = root.findViewById(R.id.adv_pager);
        mAdvPager.setPageTransformer(false, new VoicePageTransformer());
        // Keeps up to three pages on each side alive, so pageViewList still holds their views when
        // they are selected.
        mAdvPager.setOffscreenPageLimit(3);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
        enableViewPagerScroll(true);
        setTextViewClick();
        // 启用线程
        mMicphoneUIThread = new MicphoneUIThread();
        mMicphoneUIThread.start();
    }

    void setTextViewClick() {

    }

    /**
     * Lays pages out as a card stack: the current card stays full size, cards to the right are
     * shifted back under it and shrunk, and cards leaving to the left slide and tilt away.
     */
    public static class VoicePageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;
        private static final float SCALE_XY = 0.9f;
        private static final float TRANSLATION_X = 0.1f;
        private static final float TRANSLATION_X_9 = 0.9f;

        @Override
        public void transformPage(View view, float position) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // Each page root is cast to CardView, so the page layout's root must be a
                // CardView.
                CardView cardView = (CardView) view;
                float height = (8 - position);
                // Elevation falls as position rises, so each card lies above the ones to its
                // right: position 0 gives 8, position 1 gives 7, position -1 gives 9.
                cardView.setCardElevation(Math.abs(height) > 0 ? Math.abs(height) : 0);
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                } else if (position <= 0) { // [-1,0]
                    view.setAlpha(1);
                    // At position -0.5 this gives a shift of a quarter page width and a rotation
                    // of -20 degrees.
                    view.setTranslationX(-pageWidth * Math.abs(position) * 0.5f);
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setRotation(position * 40);
                } else { // (0,+Infinity]
                    // Cancels most of the normal slide and then moves the card slightly right.
                    // Position 1 gives -w + 0.1·w·0.9 = -0.91w with scale 0.9; position 2 gives
                    // -2w + 0.162w = -1.838w with scale 0.81.
                    view.setTranslationX((float) (-position * pageWidth + TRANSLATION_X * pageWidth * Math.abs(position) * Math.pow(TRANSLATION_X_9, Math.abs(position))));
                    float scale = (float) Math.pow(SCALE_XY, Math.abs(position));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(0);
                }
            } else {
                int pageWidth = view.getWidth();
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                } else if (position <= 0) { // [-1,0]
                    // Use the default slide transition when moving to the left page
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);
                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    view.setAlpha(1 - position);
                    // Counteract the default slide transition
                    view.setTranslationX(pageWidth * -position);
                    // Scale the page down (between MIN_SCALE and 1)
                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        }
    }

    /**
     * Call setVideoPlayVoiceActivity first, because building the adapter writes into that
     * activity's mScoreMap.
     */
    public void setImageResources(List<VideoPlay> sentenceBeans,
                                  VoiceRecViewListener voiceRecViewListener, int currentPageIndex) {
        // Each call appends one bean per sentence and resets each VID's open count to 0; existing
        // beans are kept.
        for (int i = 0; i < sentenceBeans.size(); i++) {
            pageStatusBeanList.add(new RecordPageStatusBean());
            openFrequencyMap.put(sentenceBeans.get(i).VID, 0);
        }
        this.mDataList = sentenceBeans;
        // The adapter is built once from the first list. Later calls store the new list in
        // mDataList but only ask the pager to rebuild its pages.
        if (mAdvAdapter == null) {
            mAdvAdapter = new ImageCycleAdapter(mContext, sentenceBeans, voiceRecViewListener);
            mAdvPager.setAdapter(mAdvAdapter);
            LogUtils.e("Viewpagesize===>" + sentenceBeans.size());
        } else {
            try {
                mAdvPager.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                // In the debug configuration the exception is rethrown; otherwise it is only
                // printed.
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * getItemPosition returns POSITION_NONE, so this rebuilds every live page and rebinds the
     * shown one through instantiateItem.
     */
    public void viewPagerNotifyDataSetChanged() {
        if (mAdvPager != null) {
            try {
                mAdvPager.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setViewPageSelected(ViewPageSelectedListener viewPageSelectedListener) {
        mViewPageSelectedListener = viewPageSelectedListener;
    }

    public void dialogDismiss(final View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Every page shares the view fields below and mPosition, so at any time they describe just the
     * one page that initCurrView bound last. The event handlers compare event positions with
     * mPosition and ignore events for other pages.
     */
    public class ImageCycleAdapter extends PagerAdapter {
        private final Context mContext;
        private final List<VideoPlay> mAdList;
        private final VoiceRecViewListener mVoiceRecViewListener;
        SparseArray<View> pageViewList = new SparseArray<>();
        private ImageView iv_play;
        private ImageView iv_record;
        private GifImageView btn_play_wave;
        private GifImageView btn_record_wave;
        TextView tv_time;
        AppCompatTextView tv_En;
        int playProgress = 0;
        int recordProgress;
        ProgressBar voiceProgressBar;
        @Deprecated
        TextView tv_lable;
        public long recordDuration;

        private final int RECODE_STATE = 0;
        private final int RECORD_ING = 1;
        /**
         * A Handler made without a Looper binds to the constructing thread, so the adapter must be
         * created on the main thread. what 3 stores the progress carried in obj, what 2 applies it
         * to the bar, and MyThread.EVENT_PLAY_OVER ends playback.
         */
        private final Handler mHandlerPlayPcm = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 3) {
                    playProgress = (int) msg.obj;
                } else if (msg.what == 2) {
                    if (voiceProgressBar != null) {
                        voiceProgressBar.setProgress(playProgress);
                    }
                } else if (msg.what == MyThread.EVENT_PLAY_OVER) {
                    // Acts only if playback is still marked active, so a stop already made by a
                    // click or a scroll is not repeated.
                    if (playState) {
                        playState = false;
                        isPlay = false;
                        PlayRec.stop(data);
                        EventUtil.getInstance().post(keydubbingPlay, new PlayStatusEven(mPosition, false));
                    }
                }
            }
        };

        /**
         * The context is cast to LifecycleOwner, so observers are tied to that component's
         * lifecycle. The score loop reads mVideoPalyVoiceActivity, which has to be set beforehand.
         */
        public ImageCycleAdapter(Context context, List<VideoPlay> ads, VoiceRecViewListener voiceRecViewListener) {
            this.mContext = context;
            this.mAdList = ads;
            this.mVoiceRecViewListener = voiceRecViewListener;

            EventUtil.getInstance().observe(keydubbing, (LifecycleOwner) this.mContext, (RecordStatusEven recordStatus) -> {
                onEventMainThrad(recordStatus);
            });
            EventUtil.getInstance().observe(keydubbingPlay, (LifecycleOwner) this.mContext, (PlayStatusEven playStatusEven) -> {
                onEventMainThrad(playStatusEven);
            });
            EventUtil.getInstance().observe(VideoPalyVoiceActivity.keyRecordProgress, (LifecycleOwner) this.mContext, (RecordProgressEven recordProgress) -> {
                onEventMainThrad(recordProgress);
            });
            for (int i = 0; i < mAdList.size(); i++) {
                // mScoreMap is keyed by page index. A null score there later hides the score
                // view.
                mVideoPalyVoiceActivity.mScoreMap.put(i, RecordAndEvalHelper.getDubbingScore(Constants.getVideoID(), mAdList.get(i).VID));
            }
        }

        // 外部录音状态
        public void onEventMainThrad(RecordStatusEven recordStatus) {
            // Recording locks swiping and shows the wave GIF; the recording flag also blocks the
            // play button until a not-recording event arrives.
            if (recordStatus.position == this.getPosition()) {
                if (recordStatus.recording) {
                    if (btn_record_wave != null) {
                        btn_record_wave.setVisibility(View.VISIBLE);
                    }
                    recording = true;
                    enableViewPagerScroll(false);
                } else {
                    if (btn_record_wave != null) {
                        btn_record_wave.setVisibility(View.GONE);
                    }
                    recording = false;
                    enableViewPagerScroll(true);
                }
            }
        }

        // 播放状态
        public void onEventMainThrad(PlayStatusEven playStatusEven) {
            // Playback locks swiping until a not-playing event for the same position arrives,
            // which the handler, the play toggle or a scroll posts.
            if (playStatusEven.position == this.getPosition()) {
                if (playStatusEven.playing) {
                    if (btn_play_wave != null) {
                        btn_play_wave.setVisibility(View.VISIBLE);
                    }
                    enableViewPagerScroll(false);
                } else {
                    if (btn_play_wave != null) {
                        btn_play_wave.setVisibility(View.GONE);
                    }
                    enableViewPagerScroll(true);
                }
            }
        }

        // 录音进度
        public void onEventMainThrad(RecordProgressEven recordProgressEven) {
            // The bar's max was set to the record length in milliseconds by initCurrView.
            if (recordProgressEven.position == this.getPosition()) {
                voiceProgressBar.setProgress((int) recordProgressEven.progress);
            }
        }

        public List<VideoPlay> getAdList() {
            return mAdList;
        }

        @Override
        public int getCount() {
            return mAdList == null ? 0 : mAdList.size();
        }

        // 防串位触摸位置
        public void actionUpRecoidBtn(int currentPageIndex) {

            // Ignores releases that belong to a page that is no longer shown, so the end of a
            // recording cannot update another page's fields.
            if (currentPageIndex != mAdvPager.getCurrentItem()) return;
            try {
                if (mVoiceRecViewListener != null) {
                    mVoiceRecViewListener.onEndRec(currentPageIndex);
                }
                File fileVideoPcm = RecordAndEvalHelper.getFileVideoPcm(Constants.getVideoID(), mAdList.get(currentPageIndex).VID);
                if (fileVideoPcm.exists()) {
                    // The origin-play icon on the activity is shown only if the recording file
                    // holds at least one byte; the page's play button is shown whenever the file
                    // exists.
                    byte[] data = PlayRecord.getPCMData(fileVideoPcm.getAbsolutePath());
                    ((VideoPalyVoiceActivity) this.mContext).setIvPlayOriginVisibility(data == null || data.length <= 0 ? false : true);
                    iv_play.setVisibility(VISIBLE);
                } else {
                    iv_play.setVisibility(View.GONE);
                    ((VideoPalyVoiceActivity) this.mContext).setIvPlayOriginVisibility(false);
                }

                // A null score in mScoreMap for this index hides the score view; otherwise it is
                // shown for this index.
                if (scoreListener != null) {//判断是否录制成功
                    if (((VideoPalyVoiceActivity) this.mContext).mScoreMap.get(currentPageIndex) == null) {
                        scoreListener.onGone();
                    } else {
                        scoreListener.onshow(currentPageIndex);
                    }
                }

                // Reapplies styled text for this sentence; if several entries share the VID, the
                // last one wins because the loop never breaks.
                if (tvColorList.size() > 0) {
                    for (int i = 0; i < tvColorList.size(); i++) {
                        if (tvColorList.get(i).get("id") != null) {
                            if (Integer.parseInt(tvColorList.get(i).get("id").toString()) == mAdList.get(currentPageIndex).VID) {
                                tv_En.setText((CharSequence) tvColorList.get(i).get("item"));
                                LogUtils.e("tvColorList======" + tvColorList.size());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // In the test configuration the exception is rethrown; otherwise the user only
                // sees a toast.
                if (ConfigsCommon.isOpenWhenTest()) {
                    throw e;
                } else {
                    ToastUtils.showLong("配音数据异常");
                }
            }
        }

        /**
         * Index of the page last bound by initCurrView, used to match incoming events.
         */
        public int getPosition() {
            return mPosition;
        }

        private int mPosition;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.e("instantiateItem==" + position);
            // Inflated with no parent and added to the container below; pageViewList keeps the
            // view under its position for later rebinding in onPageSelected.
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_recorder_dialog_fix, null);
            pageViewList.put(position, view);
            // Only the shown page is bound here, when it is made or made again. The other pages are
            // bound in onPageSelected, because binding repoints the adapter's shared view fields
            // and mPosition to a single page.
            if (position == mAdvPager.getCurrentItem()) {
                initCurrView(pageViewList.get(position), position);
            }
            container.addView(view);
            return view;
        }

        /**
         * Binds the page at position into the shared fields and wires its buttons. Its steps run
         * in this order: texts, record length, playback state, score view, listeners, tag.
         */
        public void initCurrView(View view, int position) {
            mPosition = position;// 保存viewpage位置
            final VideoPlay sentence = this.mAdList.get(position);// 句子

            mTv_count_page = view.findViewById(R.id.tv_count_page);
            try {
                // Position 2 of 10 sentences shows "3/10".
                mTv_count_page.setText(new SpanUtils().append((position + 1) + "").append("/" + mAdList.size()).create());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mTv_scores_num = view.findViewById(R.id.tv_scores_num);
            iv_play = view.findViewById(R.id.iv_play);
            iv_record = view.findViewById(R.id.iv_record);
            btn_play_wave = view.findViewById(R.id.btn_play_wave);
            btn_record_wave = view.findViewById(R.id.btn_record_wave);
            tv_time = view.findViewById(R.id.tv_time);

            // 设置录音时间
            float recordDuration = 0;
            // RecDuration is "start-end" in seconds: "1.5-4.25" gives 2.75 s, so recordDuration
            // becomes 2750 ms, tv_time shows "2.75s" and the bar max is 2750. An empty value
            // leaves 0 and "0.00s".
            String recDuration = sentence.RecDuration;
            if (!TextUtils.isEmpty(recDuration)) {
                String[] recordDurationarray = recDuration.split("-");
                float startTime = 0;
                float endTime = 0;
                try {
                    startTime = Float.valueOf(recordDurationarray[0].trim());
                    endTime = Float.valueOf(recordDurationarray[1].trim());
                    recordDuration = endTime - startTime;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据错误，请稍后重试哦");
                    // Returns before the text, progress bar, buttons and tag are bound, so those
                    // shared fields keep pointing at the previously bound page.
                    return;
                }

            }
            this.recordDuration = (long) (1000 * recordDuration);
            tv_time.setText(String.format("%.2f", recordDuration) + "s");
            tv_En = view.findViewById(R.id.source_en_tv);
            voiceProgressBar = view.findViewById(R.id.progressBar);
            voiceProgressBar.setMax((int) this.recordDuration);// 设置录音时间
            TextView tv_Ch = view.findViewById(R.id.source_ch_tv);

            tv_En.setText(sentence.RecText);
            tv_Ch.setText(sentence.RecTextTra);

            tv_En.setFocusableInTouchMode(true);
            // LinkMovementMethod lets clickable spans in the styled text from tvColorList respond
            // to taps.
            tv_En.setMovementMethod(LinkMovementMethod.getInstance());

            if (tvColorList.size() > 0) {
                for (int i = 0; i < tvColorList.size(); i++) {
                    if (tvColorList.get(i).get("id") != null) {
                        if (Integer.parseInt(tvColorList.get(i).get("id").toString()) == sentence.VID) {
                            tv_En.setText((CharSequence) tvColorList.get(i).get("item"));
                            LogUtils.e("tvColorList=1==" + tvColorList.size());
                        }
                    }
                }
            }

            // 对于播放按钮的处理
            final File fileVideoPcm = RecordAndEvalHelper.getFileVideoPcm(Constants.getVideoID(), mAdList.get(mPosition).VID);
            // Records on the selected page's status bean whether a recording exists;
            // UpdateMicroPhoneBg then redraws the microphone from it.
            if (!fileVideoPcm.exists()) {
                mCurrentPageStatusBean.haveRecord = false;
                mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
                iv_play.setVisibility(View.GONE);
            } else {
                iv_play.setVisibility(VISIBLE);
                mCurrentPageStatusBean.haveRecord = true;
                mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
            }
            if (scoreListener != null) {
                if (((VideoPalyVoiceActivity) this.mContext).mScoreMap.get(mPosition) == null) {
                    scoreListener.onGone();
                } else {
                    scoreListener.onshow(mPosition);
                }
            }
            // The file reference is captured at bind time, but its existence is checked again on
            // each click. playVoice decides play or stop from playState, not from isPlay.
            iv_play.setOnClickListener(v -> {
                if (recording) {
                    LogUtils.i("正在录音");
                    return;
                }
                setItemIdPosition(mAdList.get(position).VID);
                if (fileVideoPcm.exists()) {
                    if (isPlay) {
                        isPlay = false;
                        playVoice(position);
                    } else {
                        isPlay = true;
                        playVoice(position);
                        if (mIsGame) {
                        }
                    }
                }
            });

            // 录音按钮：申请权限后计数并开始录音
            final float duration = recordDuration;
            iv_record.setOnClickListener(v -> {
                // Recording cannot start while playback is active. After permission is granted,
                // the open count for this VID rises and the activity records for the length in
                // milliseconds, for example 2.75 s gives 2750.
                if (!playState) {
                    PermissionHelper.request(PermissionHelper.Reason.permissionReasonStorageSpokenPractice, () -> {
                        int vid = mAdList.get(position).VID;
                        openFrequencyMap.put(vid, openFrequencyMap.get(vid) + 1);
                        ((VideoPalyVoiceActivity) mContext).recordStart((long) (duration * 1000));
                    }, new String[]{"STORAGE", "MICROPHONE"});
                }
            });

            // Tags the page view with its sentence VID.
            view.setTag(mAdList.get(mPosition).VID);
        }

        /**
         * Toggles playback for the sentence at position: the first call reads the whole PCM file
         * into data and starts it, and the next call stops that same data. Each change is posted
         * under keydubbingPlay so the page shows or hides its wave GIF and locks or unlocks
         * swiping.
         */
        void playVoice(int position) {
            try {
                if (PlayRec == null) {
                    PlayRec = new PlayRecord(mContext, mHandlerPlayPcm);
                }
                if (!playState) {
                    data = PlayRecord.getPCMData(RecordAndEvalHelper.getFileVideoPcm(Constants.getVideoID(), mAdList.get(position).VID).getAbsolutePath());
                    ((VideoPalyVoiceActivity) this.mContext).isPlaying();
                    PlayRec.play(data);
                    playState = true;
                    EventUtil.getInstance().post(keydubbingPlay, new PlayStatusEven(position, true));
                } else {
                    PlayRec.stop(data);
                    playState = false;
                    EventUtil.getInstance().post(keydubbingPlay, new PlayStatusEven(position, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Alternates between starting and ending a recording through the listener, depending on
         * isStopRecore.
         */
        public void onTouchDownRecord(int position) {
            setItemIdPosition(mAdList.get(position).VID);
            if (isStopRecore) {
                if (tv_lable != null) tv_lable.setText("松开结束");
                if (mVoiceRecViewListener != null) {
                    mVoiceRecViewListener.onStartRec(position);
                }
            } else {
                // 结束
                isStopRecore = true;
                if (mVoiceRecViewListener != null) {
                    mVoiceRecViewListener.onEndRec(position);
                }
            }
        }

        private static final String keydubbing = "keyDubbing";

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The container passed in is the pager itself, so the view is removed from mAdvPager;
            // its pageViewList entry stays.
            mAdvPager.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 返回 POSITION_NONE，使 notifyDataSetChanged 时重新创建页面。
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Posted by the activity under its record-progress key; only progress and position are read
     * here.
     */
    public static class RecordProgressEven {
        public long progress, max;
        public int position;
    }

    /**
     * Posted under keydubbing to show or hide the record wave and lock or unlock swiping for one
     * page.
     */
    public static class RecordStatusEven {
        public boolean recording;
        public int position;

        public RecordStatusEven(int position, boolean recording) {
            this.position = position;
            this.recording = recording;
        }
    }

    public static class PlayStatusEven {
        public boolean playing;
        public int position;

        public PlayStatusEven(int position, boolean playing) {
            this.position = position;
            this.playing = playing;
        }
    }

    public static class RecordIconEven {
        public boolean canRecord;
        public int position;

        public RecordIconEven(int position, boolean canRecord) {
            this.position = position;
            this.canRecord = canRecord;
        }
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.e("viewPageScroll-------->" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            playState = false;
            isPlay = false;
            isStopRecore = true;
            if (PlayRec != null) {
                PlayRec.stop(data);
                EventUtil.getInstance().post(keydubbingPlay, new PlayStatusEven(mCurrentPageIndex, false));
            }
        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.e("viewPageSelected-------->" + position);
            mCurrentPageIndex = position;
            // Requires setImageResources to have created a bean for this index.
            mCurrentPageStatusBean = pageStatusBeanList.get(position);
            mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
            if (mViewPageSelectedListener != null)
                mViewPageSelectedListener.onPageSelected(position);
            // Rebinds the shared adapter fields and buttons to the newly shown page's stored view.
            mAdvAdapter.initCurrView(mAdvAdapter.pageViewList.get(position), position);
        }
    }

    public void setOnTouchPosition(int onTouchPosition) {
        OnTouchPosition = onTouchPosition;
    }

    public int getOnTouchPosition() {
        return OnTouchPosition;
    }

    public void setItemIdPosition(int vid) {
        itemId = vid;
    }

    public int getVItemId() {
        return itemId;
    }

    // 防串位触摸位置
    public void recordBtnActionUpRefresh() {
        if (mAdvAdapter == null) {
            return;
        }
        mAdvAdapter.actionUpRecoidBtn(getOnTouchPosition());
    }

    public void setItemIdTvColor(HashMap<String, Object> colormap) {
        tvColorList.add(colormap);
    }

    public HashMap<Integer, Integer> getOpenFrequencyMap() {
        return openFrequencyMap;
    }

    public void setScoreViewListener(ScoreViewListener scoreViewListener) {
        scoreListener = scoreViewListener;
    }

    public void showVoiceDialog(ImageButton dialog_image, Context mContext) {

    }

    /**
     * 获取当前已完成配音数量
     */
    public int getCurrentCompleteCount() {
        if (mDataList == null) return 0;
        int count = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (RecordAndEvalHelper.getFileVideoPcm(Constants.getVideoID(), mDataList.get(i).VID).exists()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Refreshes the microphone background on a timer until stopUpdateMicphoneUI is called; because
     * it sleeps one second per step, a stop takes effect within about a second.
     */
    public class MicphoneUIThread extends Thread {
        private static final int TIMING = 5;
        private int countdownTime = TIMING;
        private volatile boolean finished = false;

        public void resetCountdownTime() {
            countdownTime = TIMING;
        }

        public void stopUpdateMicphoneUI() {
            finished = true;
        }

        @Override
        public void run() {
            while (!finished) {
                // Starting from 5, the value reaches -1 on the sixth check, so the first refresh
                // comes after five one-second sleeps and later ones about every six seconds.
                // resetCountdownTime restarts the wait.
                if (--countdownTime < 0) {
                    try {
                        // If the activity has not been set yet, this call throws; the catch prints
                        // the exception and the countdown is still reset.
                        mVideoPalyVoiceActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIsComputeRecord = false;
                                mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resetCountdownTime();
                }
                SystemClock.sleep(1000);
            }
        }
    }
}
