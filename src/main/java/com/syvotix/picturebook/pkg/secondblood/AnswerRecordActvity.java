/*
 * Shows a picture book's quiz questions as flippable pages, plays each page's question audio,
 * plays a right or wrong cue after an answer, and sends the collected answers after the last
 * question. Questions come from the launching intent or, if none came, from a network request;
 * either way initView builds each question's option list and wires the adapter and flip listener,
 * then initMedioPlay starts the first page's audio. Each page flip calls changePage, which reuses
 * mPlayer for the new page's audio, while a second player plays the answer cue and, when done,
 * moves to the next page or sends the answers. selectedPosition, isPrepre and isPausedOnPause are
 * shared by the flip, playback and lifecycle callbacks. onDestroy releases both players and
 * records how many seconds the screen was open.
 */
package com.syvotix.picturebook.pkg.secondblood;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.picturebook.pkg.BookPicBean;
import com.syvotix.picturebook.pkg.Constants;
import com.syvotix.picturebook.pkg.QuestionDetailBean;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.RecoedEvent;
import com.syvotix.picturebook.pkg.ReqcordFinishAnswerBean;
import com.syvotix.picturebook.pkg.VMPicBook;
import com.syvotix.picturebook.pkg.WordAnserBean;
import com.syvotix.picturebook.pkg.widget.FlipViewController;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerRecordActvity extends AppCompatActivity implements View.OnClickListener {

    private BookPicBean mBookBean;
    private String name;
    private QuestionDetailAdapter qusAdapter;
    private List<QuestionDetailBean> mDatas;
    private int bookId;

    private LinearLayout mLLtMain;
    protected MediaPlayer mPlayer;
    private MediaPlayer mMessagePlayer;
    protected boolean isPlaying;
    /**
     * True once mPlayer has finished preparing its current source; it is cleared before each new
     * prepare, and playOrStop resumes playback only while it is set.
     */
    boolean isPrepre = false;
    /**
     * Set only when onPause paused audio that was playing, so onResume restarts playback only in
     * that case; changePage clears it because loading a new page discards the paused track.
     */
    private boolean isPausedOnPause = false;
    public FlipViewController flipView;
    /**
     * Wall-clock milliseconds at onCreate; onDestroy subtracts this from the current time to get
     * the seconds spent on the screen.
     */
    private long beginTime;
    /**
     * Index of the page the flip view shows; it starts at 0, matching initMedioPlay, which loads
     * question 0, and every callback indexes mDatas with it.
     */
    private int selectedPosition;
    /**
     * Set at the end of initView; moveToNext and moveToBefore derive their swipe x coordinates
     * from it, so it is 0 until the pages exist.
     */
    private int appScreenWidth;

    /**
     * Starts the screen from the application context; when hasList is false no list extra is
     * added, so onCreate finds no list and fetches the questions with getAnswer(1).
     */
    public static void start( BookPicBean BookBean,boolean hasList,ArrayList<QuestionDetailBean> list) {
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), AnswerRecordActvity.class);
        intent.putExtra("BookBean", BookBean);
        if (hasList)
        intent.putExtra("bean", list);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginTime=System.currentTimeMillis();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The translucent status flag is added only from API 19; earlier versions keep just the
        // fullscreen flags.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_picbook_detail);


        mLLtMain = findViewById(R.id.llt_main);
        mDatas = new ArrayList<>();
        // When no book came in the intent, bookId stays 0 and name stays null.
        mBookBean = (BookPicBean) getIntent().getSerializableExtra("BookBean");
        if (mBookBean != null) {
            bookId = mBookBean.getID();
            name = mBookBean.getPName();
            super.setTitle(mBookBean.getPName() + "");
        }
        // A list passed in the intent is shown at once; without one the pages are built only after
        // getAnswer's response arrives.
        ArrayList<QuestionDetailBean> list=(ArrayList<QuestionDetailBean>) getIntent().getSerializableExtra("bean");
        if (list!=null) {
            mDatas.addAll(list);
            initView();
        }else {
            //从网络获取题目
              getAnswer(1);
        }
    }

    /**
     * Builds one WordAnserBean for each non-empty option A, B and C, in that order, and hangs the
     * list on its question. Every entry of a question gets the same selectedPosition and trueNUm,
     * converted from the 1-based UserAnswer and CorrectAnswer: UserAnswer 2 and CorrectAnswer 3
     * give 1 and 2. A question with all options empty gets an empty list, which addAnswerFinish
     * skips.
     */
    private void initView() {
        flipView = new FlipViewController(this, 1);

        for (int i = 0; i < mDatas.size(); i++) {

            ArrayList<WordAnserBean> beans = new ArrayList<>();
            if (!TextUtils.isEmpty(mDatas.get(i).optionA)) {
                WordAnserBean wordAnserBean=new WordAnserBean();
                wordAnserBean.answer=mDatas.get(i).optionA;
                wordAnserBean.selectedPosition=mDatas.get(i).UserAnswer-1;
                wordAnserBean.trueNUm=mDatas.get(i).CorrectAnswer-1;
                beans.add(wordAnserBean);
            }
            if (!TextUtils.isEmpty(mDatas.get(i).optionB)) {
                WordAnserBean wordAnserBean=new WordAnserBean();
                wordAnserBean.answer=mDatas.get(i).optionB;
                wordAnserBean.selectedPosition=mDatas.get(i).UserAnswer-1;
                wordAnserBean.trueNUm=mDatas.get(i).CorrectAnswer-1;
                beans.add(wordAnserBean);
            }

            if (!TextUtils.isEmpty(mDatas.get(i).optionC)) {
                WordAnserBean wordAnserBean=new WordAnserBean();
                wordAnserBean.answer=mDatas.get(i).optionC;
                wordAnserBean.selectedPosition=mDatas.get(i).UserAnswer-1;
                wordAnserBean.trueNUm=mDatas.get(i).CorrectAnswer-1;
                beans.add(wordAnserBean);
            }
            mDatas.get(i).wordAnserBeans=beans;

        }
        if (flipView!=null&&mLLtMain!=null) {
            qusAdapter = new QuestionDetailAdapter(this, mDatas, 1,mBookBean.getPName());
            flipView.setAdapter(qusAdapter);
            mLLtMain.addView(flipView);
            // changePage runs only when the reported position differs from the current one, so
            // reporting the same page again does not restart its audio.
            flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
                @Override
                public void onViewFlipped(View view, int position) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        changePage();
                    }
                }
            });

            // The play button toggles playback, read-again opens QuestionGeadeActvity for the same
            // book and closes this screen, and choosing an answer plays the cue whose completion
            // then moves on.
            qusAdapter.setOnClickDetailListener(new QuestionDetailAdapter.OnClickDetailListener() {
                @Override
                public void playBtn(int position) {
                     playOrStop();
                }

                @Override
                public void clickReadAgin(int position) {
                    QuestionGeadeActvity.start( mBookBean);
                    AnswerRecordActvity.this.finish();

                }

                @Override
                public void clickAnswer(boolean isTrue) {
                    playHintMusic(isTrue);
                }

                @Override
                public void finish() {
                    AnswerRecordActvity.this.finish();
                }
            });

            // initMedioPlay loads question 0's audio, matching selectedPosition's initial 0; it
            // does nothing if a player already exists or the list is empty.
            if (mDatas != null) {
                initMedioPlay();
            }

            appScreenWidth = ScreenUtils.getAppScreenWidth();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // flipView is null until initView runs, for example while the network fetch is still
        // pending.
        if (flipView!=null) {
            flipView.onResume();
        }
        // Resumes the current page's audio only if onPause paused it, and marks that page as
        // playing. Audio still preparing starts on its own when prepared.
        if (mPlayer != null && isPausedOnPause) {
            isPausedOnPause = false;
            mPlayer.start();
            mDatas.get(selectedPosition).isPlaying=true;
            isPlaying = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flipView!=null) {
            flipView.onPause();
        }
        // Pauses only audio that is actually playing and marks the page as not playing, so that
        // onResume knows to restart it.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPausedOnPause = true;
            mDatas.get(selectedPosition).isPlaying=false;
            isPlaying = false;
        }
    }


    /**
     * If no player exists yet, creates one that starts itself once prepared; if playing, pauses
     * it; if paused and already prepared, resumes it. While still preparing it does nothing,
     * because onPrepared will start playback.
     */
    public void playOrStop() {
        if (mPlayer == null) {
            initMedioPlay();
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else if (isPrepre) {
            mPlayer.start();
        }
    }

    /**
     * Loads the audio of the page at selectedPosition into the shared player; reset returns the
     * player to idle so setDataSource is allowed again. Both flags are cleared before
     * prepareAsync, so a play tap during preparation cannot start a player that is not ready. If
     * setting the source throws IOException, the page stays silent with isPrepre false.
     */
    public void changePage() {
        if (mPlayer != null) {
            mPlayer.reset();
            try {
                mPlayer.setDataSource(mDatas.get(selectedPosition).getAudioFile());
                isPrepre = false;
                isPausedOnPause = false;
                mPlayer.prepareAsync();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Listeners are registered again on each page change, and onPrepared starts the
                // new page's audio without a tap.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPrepre = true;
                        isPlaying = true;
                        mPlayer.start();
                        LogUtils.e("准备,准备");
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When the question audio ends, the page on screen shows its Chinese
                        // question text, if there is any, and isShowChinese is set on that
                        // question's bean.
                        TextView tvChinese= flipView.getSelectedView().findViewById(R.id.tv_chinese_detail);
                        if (!TextUtils.isEmpty(mDatas.get(selectedPosition).getChQuestion())) {
                            tvChinese.setVisibility(View.VISIBLE);
                            mDatas.get(selectedPosition).isShowChinese=true;
                            tvChinese.setText(mDatas.get(selectedPosition).getChQuestion() + "");
                        }

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            initMedioPlay();
        }
    }

    /**
     * Creates the player only once. If question 0 has no audio path, no source is set;
     * prepareAsync then throws IllegalStateException from the idle state, and the broad catch
     * below absorbs it.
     */
    public void initMedioPlay() {
        if (mPlayer == null && mDatas != null && mDatas.size() > 0) {
            isPrepre = false;
            mPlayer = new MediaPlayer();

            try {
                if (!TextUtils.isEmpty(mDatas.get(0).getAudioFile())) {
                    mPlayer.setDataSource(mDatas.get(0).getAudioFile());//音频路径
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mPlayer.prepareAsync();// 准备

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        TextView tvChinese= flipView.getSelectedView().findViewById(R.id.tv_chinese_detail);
                        if (!TextUtils.isEmpty(mDatas.get(selectedPosition).getChQuestion())) {
                            tvChinese.setVisibility(View.VISIBLE);
                            tvChinese.setText(mDatas.get(selectedPosition).getChQuestion() + "");
                            mDatas.get(selectedPosition).isShowChinese=true;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener after a failure.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e("播放失败");
                    return true;
                }
            });


            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放类型，音乐
            // Once prepared, playback starts automatically and the screen is marked as playing.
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
     * Releases both players and sets them to null, then records the time on screen. For example, a
     * beginTime of 1,000,000 and an end of 1,125,400 gives 125 seconds, because integer division
     * drops the remainder; VMPicBook.recordData receives those seconds, the constant 7 and bookId.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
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
            if (mMessagePlayer != null && mMessagePlayer.isPlaying()) {
                mMessagePlayer.pause();
            }
            if (mMessagePlayer != null) {
                mMessagePlayer.release();
                mMessagePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long timeTo = System.currentTimeMillis();
        long between = (timeTo - beginTime) / 1000;
        VMPicBook.recordData(new RecoedEvent(between,7,bookId));

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Advances a page by feeding flipView a synthetic right-to-left drag at y 300. With a width of
     * 1080 it goes down at 972 (90%), moves to 864 and 648, and lifts at 648. Each event is
     * recycled only after flipView has handled it.
     */
    public void moveToNext() {
        long downTime = SystemClock.uptimeMillis();


        MotionEvent mDown= MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, appScreenWidth - appScreenWidth / 10, 300, 0);
        flipView.onTouchEvent(mDown);

        MotionEvent move = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_MOVE, appScreenWidth / 5 * 4, 300, 0);
        flipView.onTouchEvent(move);

        // The last move and the up event carry a time 20 ms after the down, so the drag spans 20
        // ms.
        MotionEvent move2 = MotionEvent.obtain(downTime, downTime+20,
                MotionEvent.ACTION_MOVE, appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(move2);

        MotionEvent upEvent = MotionEvent.obtain(downTime, downTime+20,
                MotionEvent.ACTION_UP, appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(upEvent);

        // Recyle the MotionEvent object
        mDown.recycle();
        move.recycle();
        move2.recycle();
        upEvent.recycle();
    }

    /**
     * Mirror of moveToNext, dragging left to right. With a width of 1080 it goes down at 108
     * (10%), moves to 216 and 432, and lifts at 432.
     */
    public void moveToBefore() {
        long downTime = SystemClock.uptimeMillis();

        MotionEvent mDown= MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, appScreenWidth / 10, 300, 0);
        flipView.onTouchEvent(mDown);
        MotionEvent move = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_MOVE, appScreenWidth-appScreenWidth / 5 * 4, 300, 0);
        flipView.onTouchEvent(move);

        MotionEvent move2 = MotionEvent.obtain(downTime, downTime+20,
                MotionEvent.ACTION_MOVE, appScreenWidth - appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(move2);

        MotionEvent upEvent = MotionEvent.obtain(downTime, downTime+20,
                MotionEvent.ACTION_UP, appScreenWidth - appScreenWidth / 5 * 3, 300, 0);
        flipView.onTouchEvent(upEvent);

        // Recyle the MotionEvent object
        mDown.recycle();
        move.recycle();
        move2.recycle();
        upEvent.recycle();
    }


    /**
     * Builds an android.resource URI to the raw true or false sound and plays it on
     * mMessagePlayer. The player is created once, then reset before each reuse, so a new cue
     * replaces one that is still playing.
     */
    public void playHintMusic(boolean isTrue) {
        String uriString = "android.resource://" + getPackageName() + "/" +
                (isTrue? R.raw.ans_true: R.raw.ans_false);
        Uri uri = Uri.parse(uriString);
        if (mMessagePlayer == null) {
            mMessagePlayer = new MediaPlayer();
        } else {
            mMessagePlayer.reset();
        }
        try {
            mMessagePlayer.setDataSource(this, uri);
            mMessagePlayer.prepareAsync();// 准备
            mMessagePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMessagePlayer.start();
                }
            });
            // After the cue, the last page sends the answers; any other page moves forward, with
            // the animated swipe when flipView has window focus and otherwise with a direct
            // setSelection to the next index.
            mMessagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (selectedPosition == mDatas.size() - 1) {
                        addAnswerFinish();
                    } else {
                        if (flipView.hasWindowFocus()) {
                            moveToNext();
                        } else {
                            flipView.setSelection(selectedPosition + 1);
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects one record per answered question, reading the 0-based choice from the first option
     * entry, where initView copied it. A question with UserAnswer 0 has choice -1 and is skipped.
     * For example, UserAnswer 2 and CorrectAnswer 2 give 1 equal to 1, so the record is marked
     * true and correctNum goes up.
     */
    public void addAnswerFinish() {
        List<AnswerRecordBean>list=new ArrayList<>();
        int correctNum = 0;

        for (int i = 0; i < mDatas.size(); i++) {

            QuestionDetailBean bean = mDatas.get(i);
            List<WordAnserBean> answer = bean.getWordAnserBeans();
            if (null != answer && answer.size() > 0 && answer.get(0).selectedPosition != -1) {
                AnswerRecordBean answerRecordBean=new AnswerRecordBean();
                int selectedAnswers = answer.get(0).selectedPosition;
                answerRecordBean.CatID=mBookBean.getID();
                answerRecordBean.rcid=bean.rcid;
                answerRecordBean.Answer=selectedAnswers;
                if (selectedAnswers == bean.CorrectAnswer-1) {
                    answerRecordBean.isTrue=true;
                    correctNum++;
                } else {
                    answerRecordBean.isTrue=false;

                }
                list.add(answerRecordBean);
            }
        }

        // Nothing is sent when no question was answered. The records go as a JSON string with the
        // correct count, and the map is signed by URLUtils.addSign; a successful response is
        // posted on the EventBus for its subscribers, while failure callbacks do nothing.
        if (list.size() > 0) {
            String json = GsonUtils.toJson(list);
            HashMap<String, String> map = new HashMap<>();
            map.put("Json", json + "");
            map.put("CorrectNum", correctNum+ "");

            HttpUtil.postURLVest(Constants.QuestionRecord, (HashMap<String, String>) URLUtils.addSign(map), new CallBackForRetrofitChild<ReqcordFinishAnswerBean>() {

                @Override
                protected void onSucceed(ReqcordFinishAnswerBean data) {
                    super.onSucceed(data);
                    EventBus.getDefault().post(data);

                }

                @Override
                public void cantRequest(int... code) {

                }

                @Override
                public void onEnd() {

                }
            });
        }
    }

    /**
     * Type 1 requests GetQuestionRecordNew, any other value requests GetPictureReadByCatID. bookId
     * is 0 when no book came in the intent. A null or empty result leaves the screen without
     * pages.
     */
    public void getAnswer(int type) {
        HashMap<String,String>map=new HashMap<>();
        map.put("CatID",bookId+"");
        HttpUtil.postURLVest(type==1?Constants.GetQuestionRecordNew:Constants.GetPictureReadByCatID, (HashMap<String, String>) URLUtils.addSign(map), new CallBackForRetrofitChild<QuestionDetailBean>() {
            @Override
            protected void onSuccesss(ArrayList<QuestionDetailBean> data) {
                super.onSuccesss(data);
                if (data != null&&data.size()>0) {
                    // mDatas is cleared before the response is added, so it holds only the
                    // returned questions when initView builds the pages.
                    mDatas.clear();
                    mDatas.addAll(data) ;

                    initView();

                    LogUtils.e("绘本答案获取成功");

                }
            }

            @Override
            public void cantRequest(int... code) {

            }

            @Override
            public void onEnd() {

            }
        });
    }
}
