/*
 * Shows a picture book as flippable pages, plays each page's narration with a text highlight that
 * follows the audio, loops background music, and reports reading time and the set of pages read.
 * Pages come from the launching intent or, failing that, from a request by book id; both paths end
 * in initPager, which drops an empty first page and builds the flip view after a short delay.
 * Flipping a page resets the shared narration player through changePage and initMediaSetting; when
 * the player is prepared it starts the audio and startAnimation, whose updates drive
 * setWordTextColor. When a page's narration ends, a timer fakes a swipe to the next page, or on
 * the last page the read set is posted. selectedPosition, mNewReadedSet, isPrepre and the animator
 * with its saved play time are shared by all these paths, and flipView exists only once initPager
 * has run.
 */
package com.syvotix.picturebook.pkg.firstblood;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.picturebook.pkg.BookPicBean;
import com.syvotix.picturebook.pkg.Constants;
import com.syvotix.picturebook.pkg.PicBookDetailBean;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.ReadFinishEvent;
import com.syvotix.picturebook.pkg.RecoedEvent;
import com.syvotix.picturebook.pkg.UpdateReadedpicEvent;
import com.syvotix.picturebook.pkg.VMPicBook;
import com.syvotix.picturebook.pkg.widget.FlipCards;
import com.syvotix.picturebook.pkg.widget.FlipViewController;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicBookDetailsActvity extends BaseVAChild<VMPicBook> implements View.OnClickListener {

    /**
     * The helper flag is put only when true, so the extra is absent rather than false otherwise.
     * The page list goes under "bean" and initView reads it back as the pages.
     */
    public static void start(BookPicBean bookPicBean, boolean showHit, ArrayList<PicBookDetailBean> datas) {
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), PicBookDetailsActvity.class);
        intent.putExtra("BookBean", bookPicBean);
        if (showHit) {
            intent.putExtra("unReadHelper", showHit);
        }
        intent.putExtra("bean", datas);
        ActivityUtils.startActivity(intent);
    }

    private LinearLayout mLLtMain;
    public BookPicBean mBookBean;
    /**
     * One narration player serves every page; changePage resets it and loads the next page's
     * record instead of creating a new one.
     */
    protected MediaPlayer mPlayer; //单词播放
    public FlipViewController flipView;
    /**
     * Holds the delayed setup posted by initPager; onDestroy clears its callbacks.
     */
    private Handler mPreHandler;
    private PicBookDetailAdapter picBookDetailAdapter;
    private List<PicBookDetailBean> mDatas;
    /**
     * Keys are page indices as strings, plus "-1" when an empty first page was removed; the set
     * ignores repeats and its size gives the progress in onDestroy.
     */
    private HashSet<String> mNewReadedSet;//已经读过的图片
    private boolean isFinished;//是否学习结束
    private int bookId;//书的id
    private boolean unReadHelper;//是否显示弹出帮助库
    private String name;
    private long beginTime;
    private ValueAnimator valueAnimator;
    /**
     * Milliseconds of animator play time saved by stopAnimation; set back to 0 whenever the page
     * changes so a new page does not resume at the old offset.
     */
    private long currentPalayTime;//当前已经播放的时间
    private Timer mTimer;
    private MediaPlayer mBackgroundMediaPlay;//背景音乐播放
    private boolean isBackgroundPlaying;//背景音乐是否在播放
    private boolean isBackgroundPrepre;//背景音乐是否准备好了
    /**
     * Narration length in milliseconds, read from the player; while it is 0, startAnimation does
     * nothing.
     */
    private int duration;//播放时长
    /**
     * Layout of tv_words captured by the layout listener in startAnimation and used to find line
     * boundaries when scrolling.
     */
    public Layout mLayout;
    private int appScreenHeight;
    private int appScreenWidth;
    /**
     * Index into mDatas after any empty first page has been removed.
     */
    private int selectedPosition;//当前翻页的位置
    /**
     * True from onPrepared until changePage resets the player; play requests only start audio
     * while it is true.
     */
    boolean isPrepre = false;
    /**
     * Set only when onPause pauses narration that was playing, so onResume can tell that pause
     * apart from one the user made.
     */
    private boolean isPausedOnPause = false;
    protected boolean isPlaying = false;//是否播放

    @Override
    protected void setStatusBar() {
        BarUtils.setStatusBarVisibility(this, false);
    }

    /**
     * Intent pages are used directly; with none, the pages are requested by bookId and initPager
     * runs on success.
     */
    private void initView() {
        if (mDatas != null && mDatas.size() > 0) {
            initPager();
        } else {
            getPicListData();
        }
    }


    public void initPager() {
        // Must run before the adapter is built, so the adapter and every index exclude the blank
        // page.
        boolean isHasSplash = removeSplashPage();
        // Created at once so the go-back listener below can be set, but the adapter is attached
        // only in the delayed runnable.
        flipView = new FlipViewController(this, 1);
        //预先加载所有的背景
        for (int i = 0; i < mDatas.size(); i++) {
            // Each page's background is preloaded at the size of the main container.
            ImageLoaderUtil.getInstance().preLoad(this, mDatas.get(i).getBackgroundImg(), mLLtMain.getWidth(), mLLtMain.getHeight());
        }
        mPreHandler = new Handler();
        // Adapter setup, flip listeners and both players wait 300 ms; onDestroy removes this
        // pending runnable.
        mPreHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                picBookDetailAdapter = new PicBookDetailAdapter(PicBookDetailsActvity.this, mDatas, mBookBean.PName);
                // Without a removed page the adapter opens at its default page, recorded as page
                // 0.
                if (!isHasSplash) {
                    flipView.setAdapter(picBookDetailAdapter);
                    selectedPosition = 0;
                    mNewReadedSet.add(selectedPosition + "");
                } else {//去除空的白页面
                    // Removing the first page can leave the list empty; then no adapter is
                    // attached, and both player set-up methods return without loading any audio.
                    if (mDatas.size() >= 1) {
                        flipView.setAdapter(picBookDetailAdapter, 0);
                        selectedPosition = 0;
                        // selectedPosition is 0 here, so "0" is added whatever the preference
                        // says; the set keeps a single copy.
                        if (!SPStaticUtils.getBoolean("IS_FIRST_PAGE_TATISTICS", false)) {
                            mNewReadedSet.add("0");
                        }
                        mNewReadedSet.add(selectedPosition + "");
                    }
                }
                mLLtMain.addView(flipView);
                flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
                    @Override
                    public void onViewFlipped(View view, int position) {
                        LogUtils.e("sdsdsdsd");
                        // Only a real page change acts: mark the page read, save and cancel the
                        // highlight, then reload narration for the new page.
                        if (selectedPosition != position) {
                            selectedPosition = position;
                            mNewReadedSet.add(selectedPosition + "");
                            stopAnimation();
                            // Cleared after stopAnimation has saved the old page's time, so the
                            // new page's animation starts from 0.
                            currentPalayTime = 0;
                            changePage();
                            if (mDatas.get(selectedPosition).isEnglish) {
                                ((ImageView) view.findViewById(R.id.iv_lanague)).setImageResource(R.mipmap.picturebook_icon_english);
                            } else {
                                ((ImageView) view.findViewById(R.id.iv_lanague)).setImageResource(R.mipmap.picturebook_icon_en_ch);
                            }
                            if (mDatas.get(selectedPosition).isEnglish) {
                                view.findViewById(R.id.tv_words_chinese).setVisibility(View.GONE);
                            } else {
                                view.findViewById(R.id.tv_words_chinese).setVisibility(View.VISIBLE);
                            }

                            // INVISIBLE keeps the bar's space in the layout, unlike the GONE used
                            // for the Chinese text above.
                            LinearLayout tv_buutom = view.findViewById(R.id.tv_buutom);
                            if (mDatas.get(selectedPosition).isShowButtom)
                                tv_buutom.setVisibility(View.VISIBLE);
                            else
                                tv_buutom.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                picBookDetailAdapter.setOnClickDetailListener(new PicBookDetailAdapter.OnClickDetailListener() {
                    @Override
                    public void playBtn(int position) {
                        // The position is ignored; the toggle always acts on the current page.
                        playOrStop();
                    }

                    @Override
                    public void changelanague(int position) {
                        // Reapplies the highlight at the animator's current value so switched text
                        // shows the same progress; for example a value of 40 highlights 40% of
                        // each text. Nothing happens before any animation exists.
                        if (valueAnimator == null) return;
                        int animatedValue = (int) valueAnimator.getAnimatedValue();
                        LogUtils.e("kkk:" + animatedValue);
                        ScrollView scrollView = flipView.getSelectedView().findViewById(R.id.scroolview);
                        setWordTextColor(animatedValue / (double) 100, scrollView);
                    }

                    @Override
                    public void clickMoore(int position, View view) {
                        showPop(position, view);
                    }
                });
                //初始化背景音乐
                initBackGroundMedioPlay();
                //初始化播放
                initMedioPlay();
            }
        }, 300);

        // Screen size is stored for the synthetic swipes in moveToNext and moveToBefore.
        appScreenHeight = ScreenUtils.getAppScreenHeight();
        appScreenWidth = ScreenUtils.getAppScreenWidth();
        // Flipping back past the first page closes the screen; flipping past the last does
        // nothing.
        flipView.setOnGoActivityListeren(new FlipCards.GoActivityListeren() {
            @Override
            public void goBefore() {
                finish();
            }

            @Override
            public void goNest() {

            }
        });
    }

    public void showPop(int position, View view) {

    }

    /**
     * The first page counts as a splash when both its Chinese and English texts are empty. It is
     * removed from the list and "-1" is added to the read set; otherwise the list is left
     * unchanged and false is returned.
     */
    public boolean removeSplashPage() {
        if (mDatas != null && mDatas.size() > 0) {
            PicBookDetailBean picBookDetailBean = mDatas.get(0);
            if (TextUtils.isEmpty(picBookDetailBean.getChinese()) && TextUtils.isEmpty(picBookDetailBean.getEnglish())) {
                mDatas.remove(0);
                if (mNewReadedSet != null) {
                    mNewReadedSet.add(-1 + "");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picbook_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registered here and unregistered in onDestroy, so onMainThreadEvent only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);
        // The read set must exist before initView() runs, because removeSplashPage may add "-1"
        // to it. Page 0 is marked read on open.
        mNewReadedSet = new HashSet<>();
        mNewReadedSet.add(selectedPosition + "");
        // Start of the visit; onDestroy turns the difference into whole seconds.
        beginTime = System.currentTimeMillis();
        mLLtMain = findViewById(R.id.llt_main);
        // An empty list rather than null, so later size checks work when no pages were passed.
        mDatas = new ArrayList<>();
        mBookBean = (BookPicBean) getIntent().getSerializableExtra("BookBean");
        if (mBookBean != null) {
            // Without a BookBean, bookId stays 0 and is used as-is for the record and the page
            // request.
            bookId = mBookBean.ID;
            name = mBookBean.PName;
            super.setTitle(mBookBean.PName + "(绘本详情)");
        }
        // The opening is recorded with the book id before any page loads; onDestroy records the
        // time spent with the same id.
        VMPicBook.recordData(new RecoedEvent(1, 2, bookId));
        // The passed list becomes mDatas itself, so removeSplashPage edits this list.
        List<PicBookDetailBean> intentDatas = (List<PicBookDetailBean>) getIntent().getSerializableExtra("bean");
        if (intentDatas != null) {
            mDatas = intentDatas;
        }
        initView();

    }

    @Override
    protected boolean getNewTitlebar() {
        return true;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void loadedData() {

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
    protected String getTitleCus() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDebouncingClick(View view) {

    }

    public void playOrStop() {
        // Any pending auto-flip is cancelled first, so a manual toggle after narration ended keeps
        // the current page.
        onPauseMoveTimer();
        if (mPlayer == null) {
            // With no player yet, creating one is enough: it starts playing on its own once
            // prepared.
            initMedioPlay();
        } else {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                // stopAnimation saves the animator's time so the resume branch continues the
                // highlight from the same point.
                stopAnimation();
                ((ImageView) flipView.getSelectedView().findViewById(R.id.iv_play_buttom)).setImageResource(R.mipmap.picturebook_icon_stopping);
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isPlaying = false;
                }
            } else {
                // Audio and animation only restart once the audio is prepared, since its duration
                // is read from the player; narration still preparing starts when prepared.
                if (isPrepre) {
                    mPlayer.start();
                    // The duration is read again so the resumed animation length matches the
                    // loaded audio.
                    duration = mPlayer.getDuration();
                    startAnimation(false);
                }
                ((ImageView) flipView.getSelectedView().findViewById(R.id.iv_play_buttom)).setImageResource(R.mipmap.picturebook_icon_playing);
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isPlaying = true;
                }
            }
        }
    }

    /**
     * Starts or pauses background music to match isPlay. The branch depends on mPlayer: while it
     * is null only a play request acts, and initBackGroundMedioPlay does nothing if the background
     * player already exists.
     */
    public void playOrStopBackGround(boolean isPlay) {
        if (mPlayer == null) {
            if (isPlay) {
                initBackGroundMedioPlay();
            }
        } else {
            if (mBackgroundMediaPlay.isPlaying()) {
                if (!isPlay) {
                    mBackgroundMediaPlay.pause();
                }
            } else {
                if (isPlay) {
                    mBackgroundMediaPlay.start();
                }
            }
        }
    }

    public void changePage() {
        if (mPlayer != null) {
            // reset returns the player to its idle state, which is required before a new data
            // source can be set.
            mPlayer.reset();
            try {
                // Both flags are cleared so neither onResume nor the play toggle starts the old
                // state before the new audio is prepared.
                isPrepre = false;
                isPausedOnPause = false;
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                currentPalayTime = 0;
                initMediaSetting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void initMedioPlay() {
        // No player for a book left without pages once its empty splash page is removed.
        if (mPlayer == null && mDatas.size() > 0) {
            isPrepre = false;
            mPlayer = new MediaPlayer();
            initMediaSetting();
        }
    }

    public void initMediaSetting() {
        try {
            // The source is the current page's record; an IOException is only logged, and
            // prepareAsync is still called.
            mPlayer.setDataSource(mDatas.get(selectedPosition).getRecord());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Narration starts as soon as it is prepared. startAnimation(true) rebuilds the
                    // highlight animation from 0.
                    isPrepre = true;
                    // Narration starts by itself on every prepare, including after each page flip.
                    isPlaying = true;
                    mPlayer.start();
                    duration = mPlayer.getDuration();
                    startAnimation(true);
                    ((ImageView) flipView.getSelectedView().findViewById(R.id.iv_play_buttom)).setImageResource(R.mipmap.picturebook_icon_playing);
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).isPlaying = true;
                    }
                }
            });
            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e("播放错误");
                    return true;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ((ImageView) flipView.getSelectedView().findViewById(R.id.iv_play_buttom)).setImageResource(R.mipmap.picturebook_icon_stopping);
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).isPlaying = false;
                    }
                    // For example, with 5 pages, positions 0 to 3 schedule an auto-flip when the
                    // preference allows it (default on), and position 4 marks the book finished
                    // and posts the read set.
                    if (selectedPosition != mDatas.size() - 1) {
                        if (SPStaticUtils.getBoolean(Constants.IS_AUTO_CHANGE_APGE, true)) {
                            startMoveTimer();
                        }
                    } else {//读完
                        isFinished = true;
                        UpdateReadedpicEvent event = new UpdateReadedpicEvent();
                        event.set = mNewReadedSet;
                        EventBus.getDefault().post(event);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One background player for the whole book, playing the first page's music. With no pages it
     * returns right after creating the player, which stays unprepared, so isBackgroundPrepre stays
     * false and onResume never starts it.
     */
    public void initBackGroundMedioPlay() {
        if (mBackgroundMediaPlay == null) {
            isBackgroundPrepre = false;
            mBackgroundMediaPlay = new MediaPlayer();
            try {
                if (mDatas.size() < 1) return;
                mBackgroundMediaPlay.setDataSource(mDatas.get(0).getBackgroundMusic());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mBackgroundMediaPlay.prepareAsync();
                mBackgroundMediaPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Restarting on completion loops the music while the auto-background
                        // preference is on (default true).
                        if (SPStaticUtils.getBoolean(Constants.IS_AUTO_BACKGROUND_MUSIC, true)) {
                            mBackgroundMediaPlay.start();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBackgroundMediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mBackgroundMediaPlay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isBackgroundPrepre = true;
                    isBackgroundPlaying = true;
                    mBackgroundMediaPlay.start();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Integer seconds, for example 95,400 ms gives 95.
        long useTiem = (System.currentTimeMillis() - beginTime) / 1000;
        int progress = 0;
        if (!mDatas.isEmpty()) {
            // Integer percent of read keys over pages; with an empty first page removed and 4
            // pages, {"-1","0","1"} gives 300 / 4 = 75.
            progress = mNewReadedSet.size() * 100 / mDatas.size(); //进度百分比
        }
        // Unregistered before the final post, so this screen does not receive its own event.
        EventBus.getDefault().unregister(this);
        //释放播放资源
        try {
            // Narration is paused and the highlight stopped before the player is released and set
            // to null.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                stopAnimation();
                isPlaying = false;
            }
            if (mPlayer != null) {
                isPlaying = false;
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mBackgroundMediaPlay != null && mBackgroundMediaPlay.isPlaying()) {
                mBackgroundMediaPlay.pause();
                isBackgroundPlaying = false;
            }
            if (mBackgroundMediaPlay != null) {
                isBackgroundPlaying = false;
                mBackgroundMediaPlay.release();
                mBackgroundMediaPlay = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the delayed setup if it has not run yet, so it cannot build views after destroy.
        if (mPreHandler != null) mPreHandler.removeCallbacksAndMessages(null);
        VMPicBook.recordData(new RecoedEvent(useTiem, 1, bookId));
        if (valueAnimator != null) valueAnimator.cancel();
        // Cancels a pending auto-flip so moveToNext is not called on a destroyed screen.
        onPauseMoveTimer();
        UpdateReadedpicEvent event = new UpdateReadedpicEvent();
        event.set = mNewReadedSet;
        EventBus.getDefault().post(event);
    }

    /**
     * Fakes a right-to-left swipe at y = 300 and returns when the view lacks window focus. With a
     * width of 1080: down at 972, moves to 864 and 648, up at 648. Each event is recycled after it
     * has been dispatched.
     */
    public void moveToNext() {
        LogUtils.e(flipView.hasFocus() + "kkk");
        LogUtils.e(flipView.hasFocusable() + "kkk");
        if (!flipView.hasWindowFocus()) return;
        long t = SystemClock.uptimeMillis();
        MotionEvent e1 = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, appScreenWidth - appScreenWidth / 10, 300, 0);

        flipView.onTouchEvent(e1);

        MotionEvent e2 = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, appScreenWidth / 5 * 4, 300, 0);

        flipView.onTouchEvent(e2);

        MotionEvent e3 = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(e3);

        MotionEvent e4 = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(e4);

        //回收
        e1.recycle();
        e2.recycle();
        e3.recycle();
        e4.recycle();
    }

    /**
     * Mirror of moveToNext without the focus check; with a width of 1080: down at 108, moves to
     * 216 and 432, up at 432.
     */
    public void moveToBefore() {
        long t = SystemClock.uptimeMillis();
        MotionEvent e1 = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, appScreenWidth / 10, 300, 0);

        flipView.onTouchEvent(e1);

        MotionEvent e2 = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, appScreenWidth - appScreenWidth / 5 * 4, 300, 0);

        flipView.onTouchEvent(e2);

        MotionEvent e3 = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, appScreenWidth - appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(e3);

        MotionEvent e4 = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, appScreenWidth - appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(e4);

        //回收
        e1.recycle();
        e2.recycle();
        e3.recycle();
        e4.recycle();
    }

    public void getPicListData() {

        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("ID", bookId + "");
        // The ID parameter is signed by URLUtils.addSign and mHashMap is reassigned to the signed
        // map. A null or empty result leaves the screen without a flip view.
        HttpUtil.postURLVest("GetAppPictureBookPageByID", mHashMap = (HashMap<String, String>) URLUtils.addSign(mHashMap), new CallBackForRetrofitChild<PicBookDetailBean>() {
            @Override
            protected void onSuccesss(ArrayList<PicBookDetailBean> beans) {
                super.onSuccesss(beans);
                if (beans != null && beans.size() > 0) {
                    // The response replaces the list's contents rather than the list, keeping the
                    // same list object.
                    mDatas.clear();
                    mDatas.addAll(beans);
                    initPager();
                }
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void cantRequest(int... flag) {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flipView != null) {
            flipView.onResume();
        }
        // Narration resumes only if onPause paused it, not after the user paused it or it finished.
        // Background music only starts if prepared, but isBackgroundPlaying is set either way.
        if (mPlayer != null && isPrepre && isPausedOnPause) {
            isPausedOnPause = false;
            if (!mPlayer.isPlaying()) {
                if (isPrepre) {
                    mPlayer.start();
                    startAnimation(false);
                }
                mDatas.get(selectedPosition).isPlaying = true;
                isPlaying = true;
                ((ImageView) flipView.getSelectedView().findViewById(R.id.iv_play_buttom)).setImageResource(R.mipmap.picturebook_icon_playing);
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isPlaying = true;
                }
            }
        }
        if (mBackgroundMediaPlay != null) {
            if (!mBackgroundMediaPlay.isPlaying()) {
                if (isBackgroundPrepre) {
                    mBackgroundMediaPlay.start();
                }
                isBackgroundPlaying = true;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (flipView != null) {
            flipView.onPause();
        }
        if (mPlayer != null) {
            // Only playing narration is paused and flagged, so narration the user paused stays
            // paused after resume.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                isPausedOnPause = true;
                stopAnimation();
                mDatas.get(selectedPosition).isPlaying = false;
                ((ImageView) flipView.getSelectedView().findViewById(R.id.iv_play_buttom)).setImageResource(R.mipmap.picturebook_icon_stopping);
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isPlaying = false;
                }
                isPlaying = false;
            }
        }
        // Background music is paused with the screen and restarted in onResume.
        if (mBackgroundMediaPlay != null) {
            if (mBackgroundMediaPlay.isPlaying()) {
                mBackgroundMediaPlay.pause();
                isBackgroundPlaying = false;
            }
        }
    }

    /**
     * Refreshes the page texts and then follows one of three cases: with no animator a new one is
     * built; when isUpdata is true the old one is replaced; when it is paused it resumes. A
     * running animator with isUpdata false is left as is.
     */
    public void startAnimation(boolean isUpdata) {
        if (duration == 0) return;
        // Cleared so setWordTextColor skips scrolling until the layout listener has counted the
        // lines of the new text.
        totalLine = 0;
        TextView textView = flipView.getSelectedView().findViewById(R.id.tv_words);
        textView.setText(mDatas.get(selectedPosition).getEnglish());
        TextView textView2 = flipView.getSelectedView().findViewById(R.id.tv_words_chinese);
        textView2.setText(mDatas.get(selectedPosition).getChinese());

        boolean english = mDatas.get(selectedPosition).isEnglish;
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so each startAnimation measures the text only once.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                totalLine = textView.getLineCount();
                mLayout = textView.getLayout();
            }
        });

        if (!english) {
            textView2.setVisibility(View.VISIBLE);
        } else
            textView2.setVisibility(View.GONE);

        ScrollView scroolview = flipView.getSelectedView().findViewById(R.id.scroolview);
        if (valueAnimator == null) {
            currentLine = -1;
            scroolview.smoothScrollTo(0, 0);
            //渐变颜色
            valueAnimator = ValueAnimator.ofInt(0, 100);
            // The 0 to 100 range spans the narration, so values track audio progress; with 8,000
            // ms of audio the value is 25 at 2,000 ms.
            valueAnimator.setDuration(duration);
            mDatas.get(selectedPosition).setEnglish(mDatas.get(selectedPosition).getEnglish());
            mDatas.get(selectedPosition).setChinese(mDatas.get(selectedPosition).getChinese());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setWordTextColor((int) animation.getAnimatedValue() / (double) 100, scroolview);
                }
            });
            valueAnimator.start();
        } else if (isUpdata) {//从上一页滑到下一页
            stopAnimation();
            currentLine = -1;
            scroolview.smoothScrollTo(0, 0);
            // The old animator was already cancelled in stopAnimation and is replaced with a fresh
            // one starting at 0.
            valueAnimator = null;
            currentPalayTime = 0;
            valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setDuration(duration);
            mDatas.get(selectedPosition).setEnglish(mDatas.get(selectedPosition).getEnglish());
            mDatas.get(selectedPosition).setChinese(mDatas.get(selectedPosition).getChinese());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setWordTextColor((int) animation.getAnimatedValue() / (double) 100, scroolview);
                }
            });
            valueAnimator.start();
        } else if (!valueAnimator.isRunning()) {//手动停止了
            // Resuming after a pause: start first, then seek to the time saved by stopAnimation so
            // the highlight continues where it stopped.
            valueAnimator.start();
            valueAnimator.setCurrentPlayTime(currentPalayTime);
        }

    }

    private void stopAnimation() {
        if (valueAnimator != null) {
            // The elapsed time is saved before cancel so a later startAnimation(false) can resume
            // from it.
            currentPalayTime = valueAnimator.getCurrentPlayTime();
            valueAnimator.cancel();
        }
    }

    /**
     * Line count of the English text, 0 until measured.
     */
    public int totalLine;//总行数
    /**
     * Index counted from the last line (0 is the last line) of the line the text last scrolled
     * past; -1 after a new animation starts.
     */
    private int currentLine = -1;//当前高亮的行数

    /**
     * 按播放进度高亮文字，并在需要时滚动
     */
    public void setWordTextColor(double animatedValue, ScrollView scrollView) {
        // Highlights the first part of the English text in proportion to progress and leaves the
        // rest white. For example 50 characters at 0.37 gives (int) 18.5 = 18 highlighted. Empty
        // English text returns before anything changes.
        if (TextUtils.isEmpty(mDatas.get(selectedPosition).getEnglish()))
            return;
        int length = (int) (mDatas.get(selectedPosition).getEnglish().length() * animatedValue);
        boolean english = mDatas.get(selectedPosition).isEnglish;
        ForegroundColorSpan yfColor = new ForegroundColorSpan(Color.parseColor("#FFFFFF47"));
        ForegroundColorSpan noColor = new ForegroundColorSpan(Color.WHITE);
        SpannableString spannableString = new SpannableString(mDatas.get(selectedPosition).getEnglish());
        spannableString.setSpan(yfColor, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置高亮的区域
        spannableString.setSpan(noColor, length, mDatas.get(selectedPosition).getEnglish().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置其后面的颜色
        TextView textView = flipView.getSelectedView().findViewById(R.id.tv_words);
        textView.setText(spannableString);

        // Chinese text gets the same proportional highlight when the page is not English-only;
        // empty Chinese text returns early and also skips the scrolling below.
        if (!english) {
            if (TextUtils.isEmpty(mDatas.get(selectedPosition).getChinese()))
                return;
            int lengthChinese = (int) (mDatas.get(selectedPosition).getChinese().length() * animatedValue);
            SpannableString spannableStringchinese = new SpannableString(mDatas.get(selectedPosition).getChinese());
            spannableStringchinese.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF47")), 0, lengthChinese, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置高亮的区域
            spannableStringchinese.setSpan(new ForegroundColorSpan(Color.WHITE), lengthChinese, mDatas.get(selectedPosition).getChinese().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置其后面的颜色
            TextView textViewChinese = flipView.getSelectedView().findViewById(R.id.tv_words_chinese);
            textViewChinese.setText(spannableStringchinese);
        }

        // Scrolling is only considered after 20% of the narration, and only for text of two or
        // more lines. totalLine and mLayout are filled by the layout listener in startAnimation.
        if (animatedValue > 0.2) {
            if (totalLine < 2) return;
            String completeStr = textView.getText().toString();//完整的文本内容
            String str = mDatas.get(selectedPosition).getEnglish().substring(0, length);//截取文本内容

            LogUtils.e("lineCount", totalLine + "");
            // Lines are checked from the last towards the second; the first line is never checked.
            // The first line, going upward, whose text of more than 5 characters is wholly inside
            // the highlighted prefix scrolls the view down 20 dp once, and currentLine prevents
            // repeating that scroll for the same line.
            for (int i = 0; i < totalLine; i++) {
                String s = "";
                if (totalLine - 1 - i > 0) {
                    s = completeStr.substring(mLayout.getLineStart(totalLine - i - 1), mLayout.getLineEnd(totalLine - i - 1));
                }
                if (!TextUtils.isEmpty(s) && s.length() > 5) {
                    if (str.contains(s) && currentLine != i) {
                        currentLine = i;
                        scrollView.smoothScrollBy(0, ConvertUtils.dp2px(20));
                        return;
                    }
                }

            }
        }
    }

    private void startMoveTimer() {
        // The page is captured when the timer is scheduled; if the user flips during the 1 s wait,
        // the timer does nothing.
        int startPos = selectedPosition;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (startPos == selectedPosition) {
                    // The timer runs on its own thread, so the fake swipe is sent on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moveToNext();
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Cancels any pending auto-flip and drops the timer.
     */
    private void onPauseMoveTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Replaces any pending timer with a new one-second auto-flip for the current page.
     */
    private void onResumeMoveTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        startMoveTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(ReadFinishEvent event) {
        PickbookReadAginPop pickbookReadAginPop = new PickbookReadAginPop(this, mBookBean, mLLtMain);
        pickbookReadAginPop.setRedAgainListener(new PickbookReadAginPop.OnReadAaginListener() {
            @Override
            public void readAagin() {
                if (mDatas.size() > 1) {
                    flipView.setSelection(0);
                    selectedPosition = 0;
                    stopAnimation();
                    currentPalayTime = 0;
                    changePage();
                }
            }
        });
        pickbookReadAginPop.setOnDismisssListeren(new PickbookReadAginPop.OnDismisssListeren() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        new XPopup.Builder(this).asCustom(pickbookReadAginPop).show();
    }
}
