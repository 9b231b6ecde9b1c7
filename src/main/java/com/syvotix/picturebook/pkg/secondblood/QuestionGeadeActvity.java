/*
 * Runs a picture-book quiz: each question is a page in a flip view, with its audio, its answer
 * options and a Chinese translation revealed once the audio ends. Questions arrive either in the
 * launching intent or from a request keyed by the book ID, and initView() turns them into pages.
 * Audio runs as a chain: an intro sound plays first, and when it ends the question player is
 * created for the first question. After that, each page flip reloads that player with the new
 * page's audio. Tapping an answer plays a right or wrong sound, and when that sound ends the quiz
 * moves to the next page, or on the last page submits the answers and shows a result popup.
 * selectedPosition, mDatas and the player flags isPrepre and isPausedOnPause are shared by all
 * these callbacks, which run on the main thread.
 */
package com.syvotix.picturebook.pkg.secondblood;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.picturebook.pkg.BookPicBean;
import com.syvotix.picturebook.pkg.Constants;
import com.syvotix.picturebook.pkg.QuestionDetailBean;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.RecoedEvent;
import com.syvotix.picturebook.pkg.ReqcordFinishAnswerBean;
import com.syvotix.picturebook.pkg.VMPicBook;
import com.syvotix.picturebook.pkg.WordAnserBean;
import com.syvotix.picturebook.pkg.firstblood.PicBookDetailsActvity;
import com.syvotix.picturebook.pkg.widget.FlipCards;
import com.syvotix.picturebook.pkg.widget.FlipViewController;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionGeadeActvity extends BaseVAChild<VMPicBook> implements View.OnClickListener {
    /**
     * Container the flip view is added to once the questions are known.
     */
    private LinearLayout mLLtMain;
    private BookPicBean mBookBean;
    /**
     * Questions in page order; selectedPosition indexes into this list in every audio and
     * lifecycle callback.
     */
    private ArrayList<QuestionDetailBean> mDatas;
    public FlipViewController flipView;
    private int appScreenHeight;
    /**
     * Index of the page currently shown, updated by the flip listener and by the direct jump in
     * playHintMusic.
     */
    private int selectedPosition;
    private int appScreenWidth;
    /**
     * Plays the short right or wrong sound after an answer; reused across answers by reset().
     */
    private MediaPlayer mMessagePlayer;
    /**
     * Plays the intro sound before the first question's audio.
     */
    private MediaPlayer beforeMedioPlayer;
    /**
     * Posts the delayed synthetic swipe; its pending callbacks are cleared in onDestroy.
     */
    private Handler mMoverNextHander;

    protected boolean isPlaying;
    public boolean isFiniished;
    /**
     * Question-audio player, created lazily by initMedioPlay and reloaded on each page change by
     * changePage.
     */
    protected MediaPlayer mPlayer;

    /**
     * True only after the current data source has finished preparing; playOrStop starts playback
     * only when this is set.
     */
    boolean isPrepre = false;
    /**
     * Set only when onPause paused audio that was playing, so onResume restarts that audio and
     * nothing else.
     */
    private boolean isPausedOnPause = false;

    /**
     * Launches with the questions already loaded, so initView skips the network fetch; the extras
     * keys must match those read in initView(Bundle, View).
     */
    public static void start(BookPicBean bookBean, ArrayList<QuestionDetailBean> bean) {
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), QuestionGeadeActvity.class);
        intent.putExtra("BookBean", bookBean);
        intent.putExtra("bean", bean);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Launches with only the book, so initView(Bundle, View) finds no "bean" extra and fetches the
     * questions with getAnswer(-1).
     */
    public static void start(BookPicBean bookBean) {
        Intent intent = new Intent();
        intent.putExtra("BookBean", bookBean);
        intent.setClass(Utils.getApp(), QuestionGeadeActvity.class);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // Hides the status bar so the flip pages fill the screen.
        BarUtils.setStatusBarVisibility(this, false);
    }

    private QuestionDetailAdapter qusAdapter;

    /**
     * Builds the pages from mDatas, so mDatas must already be filled; it is called once, either
     * from initView(Bundle, View) or after a successful fetch.
     */
    private void initView() {
        flipView = new FlipViewController(this, 1);
        for (int i = 0; i < mDatas.size(); i++) {
            ArrayList<WordAnserBean> beans = new ArrayList<>();
            // Each non-empty option A to C becomes one answer bean, so a question with an empty
            // option C gets two beans.
            if (!TextUtils.isEmpty(mDatas.get(i).optionA)) {
                WordAnserBean bean = new WordAnserBean();
                bean.answer = mDatas.get(i).optionA;
                bean.selectedPosition = -1;
                // CorrectAnswer is one-based and trueNUm is zero-based, so CorrectAnswer 2 gives
                // trueNUm 1.
                bean.trueNUm = mDatas.get(i).CorrectAnswer - 1;
                beans.add(bean);
            }
            if (!TextUtils.isEmpty(mDatas.get(i).optionB)) {
                WordAnserBean bean = new WordAnserBean();
                bean.answer = mDatas.get(i).optionB;
                bean.selectedPosition = -1;
                bean.trueNUm = mDatas.get(i).CorrectAnswer - 1;
                beans.add(bean);
            }
            if (!TextUtils.isEmpty(mDatas.get(i).optionC)) {
                WordAnserBean bean = new WordAnserBean();
                bean.answer = mDatas.get(i).optionC;
                bean.selectedPosition = -1;
                bean.trueNUm = mDatas.get(i).CorrectAnswer - 1;
                beans.add(bean);
            }
            mDatas.get(i).wordAnserBeans = beans;
        }
        qusAdapter = new QuestionDetailAdapter(this, mDatas, 0, mBookBean.PName);
        flipView.setAdapter(qusAdapter);
        mLLtMain.addView(flipView);
        // The check skips a flip reported for the page already shown, so its audio is not
        // restarted from the beginning.
        flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
            @Override
            public void onViewFlipped(View view, int position) {
                if (selectedPosition != position) {
                    selectedPosition = position;
                    changePage();
                }
            }
        });
        qusAdapter.setOnClickDetailListener(new QuestionDetailAdapter.OnClickDetailListener() {
            @Override
            public void playBtn(int position) {
                playOrStop();
            }

            // The book is kept in a local before finish(); the restarted screen gets no question
            // list and fetches the questions again.
            @Override
            public void clickReadAgin(int position) {
                BookPicBean book = mBookBean;
                finish();
                QuestionGeadeActvity.start(book);
            }

            @Override
            public void clickAnswer(boolean isRight) {
                clickPlayAnwer(isRight);
            }

            @Override
            public void finish() {
                QuestionGeadeActvity.this.finish();
            }
        });
        if (mDatas != null) {
            // Starts the intro sound; the question player is created only when it ends.
            playBeforeHint(true);
        }
        // These sizes place the synthetic touch points in moveToNext.
        appScreenHeight = ScreenUtils.getAppScreenHeight();
        appScreenWidth = ScreenUtils.getAppScreenWidth();

        // Swiping back past the first page closes the quiz. Swiping forward past the last page
        // does nothing.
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

    /**
     * Right answers also show a popup for one second, and both right and wrong answers play a
     * sound. Moving on to the next page happens only when that sound ends.
     */
    public void clickPlayAnwer(boolean isRight) {
        //播放对的或者错误的回答
        if (isRight) {
            QuestionRightPop rightPop = new QuestionRightPop(this);
            //显示答对
            new XPopup.Builder(this).hasShadowBg(false)
                    .asCustom(rightPop).show();
            new Handler().postDelayed(() -> {
                if (rightPop != null) {
                    rightPop.dismiss();
                }
            }, 1000);
        }

        playHintMusic(isRight);
    }

    //绘本播放
    @Override
    protected void onResume() {
        super.onResume();
        // flipView stays null until initView() has run, for example while questions are still
        // being fetched.
        if (flipView != null) {
            flipView.onResume();
        }

        //获取播放按钮
        if (mPlayer != null) {
            // Resumes only question audio that onPause paused: audio the user paused, audio that
            // has finished and audio still preparing stay as they are. The isPlaying flags are set
            // to match.
            if (isPausedOnPause) {
                isPausedOnPause = false;
                mPlayer.start();
                mDatas.get(selectedPosition).isPlaying = true;
                isPlaying = true;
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
            // Only audio that is actually playing gets paused and flagged, so audio the user
            // paused stays paused after onResume.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                isPausedOnPause = true;
                mDatas.get(selectedPosition).isPlaying = false;
                isPlaying = false;
            }
        }
    }

    /**
     * If the intro has not finished yet there is no player, so a tap creates it early, and it
     * starts playing once it is prepared. Otherwise the tap pauses playing audio, or resumes
     * prepared audio.
     */
    public void playOrStop() {
        if (mPlayer == null) {
            initMedioPlay();
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else if (isPrepre) {
            // A player still preparing starts on its own when prepared; one that failed stays off.
            mPlayer.start();
        }
    }

    //翻页后播放当前绘本音乐
    public void changePage() {
        // Until initMedioPlay has created the player, a page flip changes no audio.
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }

        // reset() returns the player to the idle state, which setDataSource requires. Stopping
        // first ends any current playback.
        mPlayer.reset();

        try {
            mPlayer.setDataSource(mDatas.get(selectedPosition).getAudioFile());
            // isPrepre stays false until the new source is prepared, and the audio onPause paused
            // is gone.
            isPrepre = false;
            isPausedOnPause = false;
            // prepareAsync returns at once, and the prepared and completion callbacks come later
            // through the main looper, so the listeners set just below are in place before either
            // one fires.
            mPlayer.prepareAsync();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts as soon as the source is prepared, so each page begins its
                    // audio without a tap.
                    isPrepre = true;
                    isPlaying = true;
                    mPlayer.start();
                    LogUtils.e("准备,准备");
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Shows the Chinese question on the visible page and marks it on the question
                    // bean as well.
                    TextView tvChinese = flipView.getSelectedView().findViewById(R.id.tv_chinese_detail);
                    tvChinese.setVisibility(View.VISIBLE);
                    mDatas.get(selectedPosition).isShowChinese = true;
                    tvChinese.setText(mDatas.get(selectedPosition).getChQuestion() + "");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once if the player already exists, so a tap in playOrStop and the end of the
     * intro never create two players. It always loads the first question's audio.
     */
    public void initMedioPlay() {
        if (mPlayer != null) {
            return;
        }
        if (mDatas != null && mDatas.size() > 0) {
            isPrepre = false;
            mPlayer = new MediaPlayer();
            try {
                // With an empty audio path no source is set, so prepareAsync throws
                // IllegalStateException. The catch below swallows it, and isPrepre stays false.
                if (!TextUtils.isEmpty(mDatas.get(0).getAudioFile())) {
                    mPlayer.setDataSource(mDatas.get(0).getAudioFile());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                mPlayer.prepareAsync();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //显示中文
                        TextView tvChinese = flipView.getSelectedView().findViewById(R.id.tv_chinese_detail);
                        tvChinese.setVisibility(View.VISIBLE);
                        tvChinese.setText(mDatas.get(selectedPosition).getChQuestion() + "");
                        mDatas.get(selectedPosition).isShowChinese = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the Chinese text is not revealed after a failure.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e("播放失败");
                    return true;
                }
            });
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepre = true;
                    isPlaying = true;
                    mPlayer.start();
                    LogUtils.e("准备,准备");
                }
            });
        }
    }

    /**
     * Releases all three players and cancels pending swipes so no callback touches the views after
     * destruction, then records the time spent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrayList<AnswerRecordBean> list = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            int answerPosition = -2;
            QuestionDetailBean detailBean = mDatas.get(i);
            List<WordAnserBean> answerBeans = detailBean.getWordAnserBeans();

            if (answerBeans != null && answerBeans.size() > 0) {
                // A question counts as answered only when its first option bean holds a selection
                // other than -1. Answer is stored one-based, so selection 0 gives Answer 1.
                if (answerBeans.get(0).selectedPosition != -1) {
                    AnswerRecordBean answerBean = new AnswerRecordBean();
                    answerPosition = answerBeans.get(0).selectedPosition;
                    answerBean.CatID = mBookBean.getID();
                    answerBean.rcid = detailBean.rcid;
                    answerBean.Answer = (answerPosition + 1);
                    if (answerBean.Answer == detailBean.CorrectAnswer) {
                        answerBean.isTrue = true;
                    } else {//回答错误
                        answerBean.isTrue = false;
                    }
                    list.add(answerBean);
                }
            }
        }

        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    isPlaying = false;
                }
            }
            if (mPlayer != null) {
                isPlaying = false;
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMoverNextHander != null) {
            // Drops a pending synthetic swipe so it cannot fire after the flip view is gone.
            mMoverNextHander.removeCallbacksAndMessages(null);
        }
        //音乐不为空
        try {
            if (mMessagePlayer != null) {
                if (mMessagePlayer.isPlaying()) {
                    mMessagePlayer.pause();
                }
            }
            if (mMessagePlayer != null) {
                mMessagePlayer.release();
                mMessagePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //提示音乐不为空
            if (beforeMedioPlayer != null) {
                if (beforeMedioPlayer.isPlaying()) {
                    beforeMedioPlayer.pause();
                }
            }
            if (beforeMedioPlayer != null) {
                beforeMedioPlayer.release();
                beforeMedioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Elapsed time in whole seconds since initView(Bundle, View): 95400 ms gives 95.
        long time = (System.currentTimeMillis() - beginTime) / 1000;
        VMPicBook.recordData(new RecoedEvent(time, 7, bookId));

    }

    /**
     * Schedules an automatic page turn 300 ms later. It remembers the page at the time of the call
     * and does nothing if the user has already flipped away.
     */
    public void moveToNext() {
        final int startPos = selectedPosition;
        if (mMoverNextHander == null) {
            mMoverNextHander = new Handler();
        }
        mMoverNextHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startPos == selectedPosition) {
                    //模拟滑动翻到下一页
                    long downTime = SystemClock.uptimeMillis();
                    // Simulates a right-to-left drag at height 300. On a 1080 px wide screen the
                    // finger goes down at x 972, moves to 864 and then 648, and lifts at 648.
                    MotionEvent beginEvent = MotionEvent.obtain(downTime, downTime,
                            MotionEvent.ACTION_DOWN, appScreenWidth - appScreenWidth / 10, 300, 0);
                    flipView.onTouchEvent(beginEvent);
                    MotionEvent moveEvent = MotionEvent.obtain(downTime, downTime,
                            MotionEvent.ACTION_MOVE, appScreenWidth / 5 * 4, 300, 0);
                    flipView.onTouchEvent(moveEvent);
                    // The last move and the lift are stamped 20 ms after the down event, so the
                    // gesture reaches the flip view as a short, fast drag.
                    long moveTime = downTime + 20;
                    MotionEvent lastMoveEvent = MotionEvent.obtain(downTime, moveTime,
                            MotionEvent.ACTION_MOVE, appScreenWidth / 5 * 3, 300, 0);
                    flipView.onTouchEvent(lastMoveEvent);
                    MotionEvent upEvent = MotionEvent.obtain(downTime, moveTime,
                            MotionEvent.ACTION_UP, appScreenWidth / 5 * 3, 300, 0);
                    flipView.onTouchEvent(upEvent);
                    // The events are returned to the MotionEvent pool once they have been
                    // dispatched.
                    beginEvent.recycle();
                    moveEvent.recycle();
                    lastMoveEvent.recycle();
                    upEvent.recycle();
                }
            }
        }, 300);
    }

    /**
     * Plays the right or wrong sound, then continues the quiz. The same player is reused and reset
     * before each new source is set.
     */
    public void playHintMusic(boolean isRight) {
        final String packageName = getPackageName();
        //提示音乐
        Uri uri = Uri.parse("android.resource://" + packageName + "/" + (isRight ? R.raw.ans_true : R.raw.ans_false));
        //如果为空了
        if (mMessagePlayer == null) {
            mMessagePlayer = new MediaPlayer();
        } else {
            mMessagePlayer.reset();
        }

        try {
            mMessagePlayer.setDataSource(this, uri);
            mMessagePlayer.prepareAsync();
            mMessagePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMessagePlayer.start();
                }
            });
            mMessagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On the last page the sound's end submits the answers instead of turning the
                    // page.
                    if (selectedPosition == mDatas.size() - 1) {//做完了
                        addAnswerFinish();
                    } else {
                        // With window focus the page turns through the animated synthetic swipe.
                        // Otherwise the index is advanced and the page is selected directly.
                        if (flipView.hasWindowFocus()) {
                            moveToNext();             //下一页
                        } else {
                            // The index is incremented before changePage so the next question's
                            // audio is loaded. If setSelection reports the flip back through
                            // onViewFlipped, the position already matches, so changePage does not
                            // run twice.
                            flipView.setSelection(++selectedPosition);
                            changePage();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the intro sound once. When it ends, it creates the question player and releases
     * itself.
     */
    public void playBeforeHint(boolean isRight) {
        final String packageName = getPackageName();
        //提示音乐
        Uri uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.before);
        //如果为空了
        if (beforeMedioPlayer == null) {
            beforeMedioPlayer = new MediaPlayer();
        } else {
            beforeMedioPlayer.reset();
        }

        try {
            beforeMedioPlayer.setDataSource(this, uri);
            beforeMedioPlayer.prepareAsync();
            beforeMedioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    beforeMedioPlayer.start();
                }
            });
            beforeMedioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    initMedioPlay();
                    beforeMedioPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成了答案的填写
     */
    public void addAnswerFinish() {
        isFiniished = true;
        ArrayList<AnswerRecordBean> list = new ArrayList<>();

        int correctNum = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            int answerPosition = -2;
            QuestionDetailBean detailBean = mDatas.get(i);
            List<WordAnserBean> answerBeans = detailBean.getWordAnserBeans();
            if (answerBeans != null && answerBeans.size() > 0) {
                if (answerBeans.get(0).selectedPosition != -1) {
                    AnswerRecordBean answerBean = new AnswerRecordBean();
                    answerPosition = answerBeans.get(0).selectedPosition;
                    answerBean.CatID = mBookBean.getID();
                    answerBean.rcid = detailBean.rcid;
                    answerBean.Answer = (answerPosition + 1);
                    // Correct when the one-based answer equals CorrectAnswer: selection 1 gives
                    // Answer 2, which matches CorrectAnswer 2, so correctNum rises by one.
                    if (answerBean.Answer == detailBean.CorrectAnswer) {
                        correctNum++;
                        answerBean.isTrue = true;
                    } else {//回答错误
                        answerBean.isTrue = false;
                    }
                    list.add(answerBean);
                }
            }
        }
        if (list.size() > 0) {
            String json = GsonUtils.toJson(list);
            HashMap<String, String> map = new HashMap<>();
            map.put("Json", json + "");
            map.put("CorrectNum", correctNum + "");
            String url = Constants.QuestionRecord;
            // The records are sent as JSON, together with the count of correct answers, in a
            // signed form post.
            HttpUtil.postURLVest(url, (HashMap<String, String>) URLUtils.addSign(map),
                    new CallBackForRetrofitChild<ReqcordFinishAnswerBean>() {
                        @Override
                        protected void onSuccesss(ArrayList<ReqcordFinishAnswerBean> bean) {
                            super.onSuccesss(bean);
                            if (bean != null && bean.size() > 0) {
                                onSucceed(bean.get(0));
                            }
                        }

                        @Override
                        protected void onSucceed(ReqcordFinishAnswerBean bean) {
                            super.onSucceed(bean);
                            // Dismissing the result popup closes the quiz.
                            QuestionFinishPop finishPop = new QuestionFinishPop(QuestionGeadeActvity.this, bean.CorrectRate, mBookBean.PName);
                            finishPop.setOnDismisssListeren(() -> {
                                QuestionGeadeActvity.this.finish();
                            });
                            // The go action closes the book detail screen if one is in the stack,
                            // posts ShowPicPopEvent, and closes the quiz.
                            finishPop.setOnItemGoClickListeren(() -> {
                                //绘本详情存在则关闭
                                if (ActivityUtils.isActivityExistsInStack(PicBookDetailsActvity.class)) {
                                    ActivityUtils.finishActivity(PicBookDetailsActvity.class);
                                }
                                EventBus.getDefault().post(new ShowPicPopEvent());
                                QuestionGeadeActvity.this.finish();
                            });

                            new XPopup.Builder(QuestionGeadeActvity.this).popupAnimation(PopupAnimation.TranslateFromTop)
                                    .asCustom(finishPop).show();
                            // The result is also posted on the EventBus for any subscriber.
                            EventBus.getDefault().post(bean);
                        }

                        @Override
                        public void cantRequest(int... is) {
                        }

                        @Override
                        public void onEnd() {
                        }

                        @Override
                        protected void onNullData() {

                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picbook_detail;
    }

    private int bookId;
    private String name;
    /**
     * Start time of the session, read by onDestroy to compute the time spent.
     */
    private long beginTime;

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        beginTime = System.currentTimeMillis();

        mLLtMain = findViewById(R.id.llt_main);
        mDatas = new ArrayList<>();
        mBookBean = (BookPicBean) getIntent().getSerializableExtra("BookBean");
        if (mBookBean != null) {
            bookId = mBookBean.ID;
            name = mBookBean.PName;
            // The title is the book name followed by a fixed suffix.
            super.setTitle(mBookBean.PName + "+绘本详情页");
        }
        ArrayList<QuestionDetailBean> bean = (ArrayList<QuestionDetailBean>) getIntent().getSerializableExtra("bean");
        if (bean != null && bean.size() > 0) {
            mDatas.addAll(bean);
            initView();
        } else {
            getAnswer(-1);
        }

        //绘本题目的开始时间
        VMPicBook.recordData(new RecoedEvent(1, 6, bookId));
    }


    /**
     * Type 1 selects the GetQuestionRecordNew endpoint, and any other value selects
     * GetPictureReadByCatID; the call in this file passes -1. A success with an empty list builds
     * no pages and starts no audio.
     */
    public void getAnswer(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CatID", mBookBean.ID + "");
        String url = type == 1 ? Constants.GetQuestionRecordNew : Constants.GetPictureReadByCatID;
        HttpUtil.postURLVest(url, (HashMap<String, String>) URLUtils.addSign(map),
                new CallBackForRetrofitChild<QuestionDetailBean>() {
                    @Override
                    protected void onSuccesss(ArrayList<QuestionDetailBean> bean) {
                        super.onSuccesss(bean);
                        if (bean != null && bean.size() > 0) {
                            mDatas.addAll(bean);
                            initView();
                            LogUtils.e("绘本答案获取成功");
                        }
                    }

                    @Override
                    public void cantRequest(int... is) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    /**
     * Loading, empty and error states from the base class are left empty here, so the screen shows
     * no state of its own while questions load.
     */
    @Override
    public void loading(String message) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedNull(String s) {

    }

    @Override
    public void loadedErr(String s) {

    }

    @Override
    public void doBusiness() {

    }


    /**
     * Taps on a page reach this screen through the adapter's OnClickDetailListener rather than
     * these handlers.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDebouncingClick(View v) {

    }

    @Override
    protected String getTitleCus() {
        return null;
    }

    @Override
    protected boolean getNewTitlebar() {
        return true;
    }
}
