/*
 * Shows one picture book's three stages (reading, questions and report) as a fixed three-row list,
 * and keeps those rows in step with progress fetched from the server. initView reads the book from
 * the launch Intent, fills the header, requests the page list and the progress record, and
 * schedules the title audio. onResume refreshes progress again, and EventBus events from the
 * reading and answer screens either push new values into the rows or trigger another refresh.
 * Progress responses decide which rows are locked and which question list is fetched, and row taps
 * read that shared state (mBookDetails, mQuesDetails, isAnswens, isPostAnswer) to pick the next
 * screen. onDestroy reports the time spent and releases the player.
 */
package com.syvotix.picturebook.pkg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.picturebook.pkg.firstblood.PicBookDetailsActvity;
import com.syvotix.picturebook.pkg.secondblood.AnswerRecordActvity;
import com.syvotix.picturebook.pkg.secondblood.QuestionGeadeActvity;
import com.syvotix.picturebook.pkg.secondblood.ShowPicPopEvent;
import com.syvotix.picturebook.pkg.thirdblood.PictureBookReportPop;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicBookPassActivity extends BaseVAChild<VMPicBook> implements View.OnClickListener {

    private TextView mTvGrade;
    private TextView titleCh;
    private TextView titleEn;
    private BookPicBean mBean;
    private RecyclerView mRecycleView;
    /**
     * The three stage rows, created in initView at index 0 (reading completion), 1 (question
     * accuracy) and 2 (score). Every handler addresses them by these fixed indexes, so their order
     * must not change.
     */
    private List<PicBookGradeBean> mDatas;
    private ImageView mIvBg;
    private View mRltLayoutMain;
    private int mAllWordsSize = 0;
    /**
     * Set in onCreate; onDestroy turns the elapsed time into whole seconds for the visit record.
     */
    private long beginTime;
    /**
     * Read from the "task_id" extra, which start does not put, so launches through start leave it
     * at 0. A non-zero value combined with isPost = true makes getBookFinishAndScore ignore its
     * response.
     */
    private int taskID;
    /**
     * Set once the answer screen reports a correct rate; after that, row 1 passes false instead of
     * true to AnswerRecordActvity.
     */
    private boolean isPostAnswer = false;
    /**
     * Page list handed to the reading screen; it stays empty until GetAppPictureBookPageByID
     * returns data.
     */
    private ArrayList<PicBookDetailBean> mBookDetails;
    /**
     * Chosen by the last progress response: true when IsStartGet is 1, so row 1 opens
     * AnswerRecordActvity; false opens QuestionGeadeActvity.
     */
    private boolean isAnswens;
    /**
     * Question list handed to whichever answer screen row 1 opens; getAnswer replaces it with an
     * empty list before each request.
     */
    private ArrayList<QuestionDetailBean> mQuesDetails;
    /**
     * Last progress record from getBookFinishAndScore, passed to the report popup; null until the
     * first response arrives.
     */
    private BookFinishBean mBookRecordBean;
    private HashSet<String> submitSet;
    /**
     * Last set of read pages from UpdateReadedpicEvent, written to SPStaticUtils as JSON once
     * addBookFinish succeeds.
     */
    private HashSet<String> saveSet;
    private TextView seriesName;
    /**
     * Plays the book's title audio; null before the delayed setup runs and again after playback
     * completes.
     */
    protected MediaPlayer mPlayer;
    protected boolean isPlaying;
    /**
     * Runs the delayed player setup; onDestroy clears its callbacks so the setup cannot create a
     * player after teardown.
     */
    private Handler mPreHandler;


    /**
     * @param book       单本书籍
     */
    public static void start(BookPicBean book, String seriesName) {
        // Builds the Intent against Utils.getApp(); the book travels as a Serializable extra that
        // initView reads back, and a missing book makes the screen finish at once.
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), PicBookPassActivity.class);
        intent.putExtra("bean", book);
        intent.putExtra("seriesName", seriesName);
        ActivityUtils.startActivity(intent);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the visit that onDestroy times.
        beginTime = System.currentTimeMillis();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; the @Subscribe handlers below write into mDatas
        // and mRecycleView.
        EventBus.getDefault().register(this);
        mBean = (BookPicBean) getIntent().getSerializableExtra("bean");
        taskID = getIntent().getIntExtra("task_id", 0);
        mTvGrade = findViewById(R.id.levelAndCoreCabNum);
        titleEn = findViewById(R.id.titleEn);
        titleCh = findViewById(R.id.titleCh);
        mRecycleView = findViewById(R.id.recyclerView);
        seriesName = findViewById(R.id.seriesName);
        mIvBg = findViewById(R.id.iv_bg);
        // The report popup's anchor, which it needs whether or not any pages have loaded.
        mRltLayoutMain = findViewById(R.id.rlt_main);
        findViewById(R.id.iv_icon_finish).setOnClickListener(this);
        // Everything below reads fields of mBean, so without a book the screen closes instead.
        if (mBean != null) {
            titleEn.setText(mBean.PName_En);
            titleCh.setText(mBean.PName);
            // With PLevel X and CoreWordNum 15 the label reads "X/核心单词15个".
            mTvGrade.setText(mBean.PLevel + "/核心单词" + mBean.CoreWordNum + "个");
            mAllWordsSize = mBean.ReadingQuantitys;
            String name = getIntent().getStringExtra("seriesName");
            // An empty or missing series name hides the label, but INVISIBLE rather than GONE
            // keeps its space in the layout.
            if (!TextUtils.isEmpty(name)) {
                seriesName.setText(name);
            } else {
                seriesName.setVisibility(View.INVISIBLE);
            }
            ImageLoaderUtil.getInstance().load(this, mIvBg, mBean.getCBackgroundImg());
            // The page request only fills mBookDetails, so it can start before the rows below are
            // built.
            getPicListData();

            mRecycleView.setLayoutManager(new LinearLayoutManager(PicBookPassActivity.this, RecyclerView.VERTICAL, false));
            mRecycleView.setHasFixedSize(true);//item高度固定
            mDatas = new ArrayList<>();
            // Only the reading row starts unlocked; the other two wait for the progress response
            // to decide.
            PicBookGradeBean grade0 = new PicBookGradeBean();
            grade0.isLock = false;
            mDatas.add(grade0);
            grade0.name = "完成度";
            grade0.title = "Let’s Read";
            PicBookGradeBean grade1 = new PicBookGradeBean();
            grade1.isLock = true;
            grade1.name = "正确率";
            grade1.title = "Get It";
            mDatas.add(grade1);
            PicBookGradeBean grade2 = new PicBookGradeBean();
            grade2.res = R.drawable.picturebook_bg_itemgrade_selectednot;
            grade2.name = "分";
            grade2.title = "My Report";
            grade2.isLock = true;
            mDatas.add(grade2);
            mRecycleView.setAdapter(new RvAdapter(this));
            // Must follow the row list and setAdapter, since its callback writes into the three
            // rows and refreshes the list.
            getBookFinishAndScore(false);
            mPreHandler = new Handler();
            // The Handler is bound to the main thread's looper here, so the player is created on
            // that thread 300 ms later.
            mPreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMedioPlay();
                }
            }, 300);
            setTitle(mBean.getPName() + "+绘本详情");
        } else {
            // No book was passed, so nothing above can be filled.
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_icon_finish) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookpic_pass;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        initView();
    }

    @Override
    public void onDebouncingClick(View view) {

    }

    @Override
    protected void setStatusBar() {
        BarUtils.setStatusBarVisibility(this, false);
    }

    /**
     * Resumes the title audio only once it has been prepared and has not yet played to the end;
     * after completion the player is released and set to null, so it is not restarted. Progress is
     * refetched on every resume, which is how lock states catch up after the reading or answer
     * screen returns; on first start this repeats the request already made in initView.
     */
    protected void onResume() {
        super.onResume();
        if (mPlayer != null && isPrepre) {
            if (!mPlayer.isPlaying()&&!isCompletion) {
                if (isPrepre){
                    mPlayer.start();
                }
                isPlaying = true;
            }
        }
        getBookFinishAndScore(false);
    }

    protected void onPause() {
        super.onPause();
        // Pauses but keeps the prepared player, so a later start in onResume continues from the
        // same position.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                isPlaying = false;
            }
        }
    }

    public void getPicListData() {
        // The list is replaced before the request and stays empty until a non-empty response
        // arrives. Row 0 opens the reading screen only once it holds pages.
        mBookDetails = new ArrayList<>();
        HashMap<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("ID", mBean.ID + "");
        String url = "GetAppPictureBookPageByID";
        // The parameter map goes through URLUtils.addSign before posting, the same pattern every
        // request in this class uses.
        HttpUtil.postURLVest(url, (HashMap) URLUtils.addSign(objectHashMap), new CallBackForRetrofitChild<PicBookDetailBean>() {

            @Override
            protected void onElseCode(int code, String msg) {
                super.onElseCode(code, msg);
            }

            @Override
            protected void onSuccesss(ArrayList<PicBookDetailBean> list) {
                super.onSuccesss(list);
                // A null or empty list leaves mBookDetails empty, so row 0 keeps showing the retry
                // toast.
                if (list != null && list.size() > 0) {
                    mBookDetails.addAll(list);
                    preLoadImage();//预加载所有绘本图片，保证滑动时无网络图片
                    LogUtils.e("获取成功");
                }
            }

            @Override
            protected void onNullData() {
                super.onNullData();
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void cantRequest(int... action) {

            }

        });

    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Integer division floors to whole seconds: a visit of 125,400 ms records 125.
        long totalTime = (System.currentTimeMillis() - beginTime) / 1000;
        if (mBean != null) {
            // Skipped when no book was passed, the case where initView finished the screen.
            VMPicBook.recordData(new RecoedEvent(totalTime, 4, mBean.getID()));
        }
        // Any exception from the player is only printed, so the Handler cleanup below still runs.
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
        if (mPreHandler != null) {
            // Removes the pending 300 ms setup if it has not run yet.
            mPreHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Fetches the book's progress record from GetAppPictureStatisticsDegree. Its first element
     * supplies the three row numbers, decides the locks and chooses which question list getAnswer
     * loads.
     */
    public void getBookFinishAndScore(boolean isPost) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CatID", mBean.ID + "");
        String url = "GetAppPictureStatisticsDegree";
        HttpUtil.postURLVest(url, (HashMap) URLUtils.addSign(map), new CallBackForRetrofitChild<BookFinishBean>() {
            @Override
            protected void onSuccesss(ArrayList<BookFinishBean> list) {
                super.onSuccesss(list);
                // A response is dropped only when a task id was given and isPost is true; every
                // call in this class passes false.
                if (!(taskID != 0 && isPost)) {
                    if (list != null && list.size() > 0) {
                        BookFinishBean bookFinishBean = list.get(0);
                        if (bookFinishBean != null) {
                            onSucceed(bookFinishBean);

                        }
                    }
                }
            }

            @Override
            protected void onNullData() {

            }

            @Override
            protected void onSucceed(BookFinishBean bookFinishBean) {
                super.onSucceed(bookFinishBean);
                if (bookFinishBean != null) {
                    mBookRecordBean = bookFinishBean;
                    mDatas.get(0).number = bookFinishBean.ReadDegree;
                    mDatas.get(1).number = bookFinishBean.GetDegree;
                    mDatas.get(2).number = bookFinishBean.Score;
                    // IsStartGet 1 unlocks both later rows and loads the question record (type 1,
                    // GetQuestionRecordNew), so row 1 opens AnswerRecordActvity.
                    if (bookFinishBean.IsStartGet == 1) {//可以做题
                        mDatas.get(1).isLock = mDatas.get(0).number < 100;
                        mDatas.get(1).isLock = false;
                        mDatas.get(2).isLock = false;
                        getAnswer(1);
                        isAnswens = true;
                    } else {
                        mDatas.get(2).isLock = true;
                        getAnswer(2);
                        isAnswens = false;
                        if (bookFinishBean.ReadDegree == 100) {
                            mDatas.get(1).isLock = false;
                            mDatas.get(2).isLock = true;
                            getAnswer(-1);
                        } else {
                            mDatas.get(1).isLock = true;
                            mDatas.get(2).isLock = true;
                        }
                    }
                    // Guarded because the adapter might not be set yet.
                    if (mRecycleView != null && mRecycleView.getAdapter() != null) {
                        mRecycleView.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void cantRequest(int... action) {
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReqcordFinishAnswerBean event) {
        if (event != null) {
            // The finished answer screen reports its correct rate into the "正确率" row. isPostAnswer
            // then makes the next AnswerRecordActvity launch pass false.
            mDatas.get(1).number = event.CorrectRate;
            mRecycleView.getAdapter().notifyDataSetChanged();
            isPostAnswer = true;
        }
    }

    /**
     * Loads the questions handed to the answer screens: type 1 requests
     * Constants.GetQuestionRecordNew, any other value Constants.GetPictureReadByCatID. The
     * callback writes to the mQuesDetails field rather than to the list created here, so when two
     * requests overlap, the last response to arrive is what row 1 passes on.
     */
    public void getAnswer(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CatID", mBean.ID + "");
        // A fresh empty list means a tap on row 1 before the response arrives passes an empty list
        // rather than the previous questions.
        mQuesDetails = new ArrayList<>();
        String url = type == 1 ? Constants.GetQuestionRecordNew : Constants.GetPictureReadByCatID;
        HttpUtil.postURLVest(url, (HashMap) URLUtils.addSign(map), new CallBackForRetrofitChild<QuestionDetailBean>() {
            @Override

            protected void onSuccesss(ArrayList<QuestionDetailBean> list) {
                super.onSuccesss(list);
                // A null or empty response keeps the empty list created at the start of this call.
                if (list != null && list.size() > 0) {
                    mQuesDetails.clear();
                    mQuesDetails.addAll(list);
                    LogUtils.e("绘本答案获取成功");
                }
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void cantRequest(int... action) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateReadedpicEvent event) {
        // The reading screen reports the set of pages read so far, and its size becomes HaveRead:
        // 7 distinct pages give HaveRead=7, and repeats are already collapsed by the set.
        if (event != null && event.set != null) {
            saveSet = event.set;
            addBookFinish(event.set.size());
        }
    }

    /**
     * Posts the read-page count to AddAppPictureStatisticsDegree and shows the returned degrees.
     * Only the numbers change here; lock states change on the next getBookFinishAndScore, which
     * onResume triggers when this screen returns to the front.
     */
    public void addBookFinish(int pageNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CatID", mBean.ID + "");
        map.put("HaveRead", pageNum + "");
        map.put("type", "1");

        String url = "AddAppPictureStatisticsDegree";
        HttpUtil.postURLVest(url, (HashMap) URLUtils.addSign(map), new CallBackForRetrofitChild<BookFinishBean>() {
            @Override
            protected void onNullData() {

            }

            @Override
            protected void onElseCode(int code, String msg) {
                super.onElseCode(code, msg);
            }

            @Override
            protected void onSucceed(BookFinishBean bookFinishBean) {
                super.onSucceed(bookFinishBean);
                if (bookFinishBean != null) {
                    mDatas.get(0).number = bookFinishBean.ReadDegree;
                    mDatas.get(1).number = bookFinishBean.GetDegree;
                    mDatas.get(2).number = bookFinishBean.Score;
                    if (mRecycleView != null && mRecycleView.getAdapter() != null) {
                        mRecycleView.getAdapter().notifyDataSetChanged();
                    }
                    // The page set is stored only after a successful response, under a key that
                    // includes the book ID, so each book keeps its own set.
                    String json = GsonUtils.toJson(saveSet);
                    SPStaticUtils.put("ALEADY_READED_PAGE:id=" + mBean.ID, json);
                    // Reaching 100% broadcasts ReadFinishEvent to other subscribers.
                    if (bookFinishBean.ReadDegree == 100) {
                        EventBus.getDefault().post(new ReadFinishEvent());
                    }
                }
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void cantRequest(int... action) {

            }

            @Override
            protected void onSuccesss(ArrayList<BookFinishBean> list) {
                super.onSuccesss(list);
                // The list form of the response is reduced to its first element and routed through
                // the same onSucceed.
                if (list != null && list.size() > 0) {
                    BookFinishBean bookFinishBean = list.get(0);
                    onSucceed(bookFinishBean);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateQuestionEvent event) {
        // Refetching progress recomputes the locks and reloads the question list.
        getBookFinishAndScore(false);
    }

    /**
     * Called after the page list arrives; it issues one preload per page, sized to the root
     * layout's current width and height.
     */
    public void preLoadImage() {
        ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.getInstance();
        for (int i = 0; i < mBookDetails.size(); i++) {
            if (mIvBg != null) {
                // Before layout, getWidth and getHeight return 0.
                mRltLayoutMain = findViewById(R.id.rlt_main);
                imageLoaderUtil.preLoad(this, mBookDetails.get(i).getBackgroundImg(), mRltLayoutMain.getWidth(), mRltLayoutMain.getHeight());
            }
        }

    }

    /**
     * Toggles the title audio; with no player, it runs the setup instead, and the prepared
     * listener then starts playback.
     */
    public void playOrStop() {
        if (mPlayer == null) {
            initMedioPlay();
        } else {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        }
    }

    public void initMedioPlay() {
        // isPrepre is cleared with each new player, so onResume will not call start on a player
        // that is still preparing.
        if (mPlayer == null) {
            isPrepre = false;
            mPlayer = new MediaPlayer();
            initMediaSetting();
        }

    }

    public void initMediaSetting() {
        try {
            // With no audio URL the player is left created but idle; isPrepre stays false, so
            // onResume never starts it.
            if (TextUtils.isEmpty(mBean.PNameAudio)) return;
            mPlayer.setDataSource(mBean.PNameAudio);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // Preparation runs asynchronously; playback begins in onPrepared rather than here.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    isPrepre = true;
                    isPlaying = true;
                    mPlayer.start();
                }
            });
            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what,
                                       int extra) {
                    LogUtils.e("播放错误");
                    // Returning true marks the error as handled, which under MediaPlayer's
                    // contract stops OnCompletionListener from being called, so isCompletion stays
                    // false and the player is not released here.
                    return true;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Plays once: the flag blocks restarts in onResume, and the player is released
                    // and dropped.
                    isCompletion = true;
                    mPlayer.release();
                    mPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touch coordinates from onTouchEvent: x1 and y1 on press, x2 on release.
     */
    float x1, x2, y1;
    float y2;
    /**
     * isPrepre turns true when preparation finishes; isCompletion turns true when the title audio
     * has played to the end.
     */
    boolean isPrepre = false;
    private boolean isCompletion = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only records positions; returning the superclass result leaves normal touch handling
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
        }
        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPicPopEvent event) {
        // mBookRecordBean is null until the first progress response, and the popup receives it as
        // it is.
        new PictureBookReportPop(this, mBean, mBookRecordBean).showAtLocation(mRltLayoutMain, Gravity.CENTER, 0, 0);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected boolean getNewTitlebar() {
        return true;
    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedErr(String msg) {
    }

    @Override
    public void loadedNull(String msg) {
    }

    @Override
    protected String getTitleCus() {
        return null;
    }

    /**
     * Binds the three stage rows and routes row taps to the next screen. Behaviour depends on
     * position, not on view type, which is always TYPE_NOMAL.
     */
    class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_NOMAL = 0;

        public Context mContext;

        RvAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_bookpic_grade, parent, false);
            return new VHolder(inflate);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            VHolder vHolder = (VHolder) viewHolder;
            PicBookGradeBean picBookGradeBean = mDatas.get(position);
            // Row 0 hides its isFirst view and row 2 its isBottom view; the middle row shows both.
            switch (position) {
                case 0:
                    vHolder.isFirst.setVisibility(View.INVISIBLE);
                    vHolder.isBottom.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    vHolder.isFirst.setVisibility(View.VISIBLE);
                    vHolder.isBottom.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    vHolder.isFirst.setVisibility(View.VISIBLE);
                    vHolder.isBottom.setVisibility(View.INVISIBLE);
            }
            // Locked rows get the unselected background, the to-start icon and a dark title.
            if (picBookGradeBean.isLock) {
                vHolder.cc.setBackgroundResource(R.drawable.picturebook_bg_itemgrade_selectednot);
                vHolder.status.setImageResource(R.mipmap.picturebook_itemds_tostart);
                vHolder.tv_title.setTextColor(Color.parseColor("#FF222529"));
            } else {
                vHolder.tv_title.setTextColor(Color.WHITE);
                vHolder.cc.setBackgroundResource(R.drawable.picturebook_bg_itemgrade_selected);
                // Unlocked text with number 80: row 0 reads "完成度80%" with the started icon (the
                // finished icon at 100), row 1 "正确率80%", row 2 "80分".
                if (position == 0) {
                    vHolder.tvPersent.setText(picBookGradeBean.name + picBookGradeBean.number + "%");
                    if (picBookGradeBean.number < 100) {
                        vHolder.status.setImageResource(R.mipmap.picturebook_itemds_started);

                    } else {
                        vHolder.status.setImageResource(R.mipmap.picturebook_itemds_finished);
                    }
                } else if (position == 1) {
                    vHolder.status.setImageResource(R.mipmap.picturebook_itemds_finished);
                    vHolder.tvPersent.setText(picBookGradeBean.name + picBookGradeBean.number + "%");
                } else {
                    vHolder.status.setImageResource(R.mipmap.picturebook_itemds_finished);
                    vHolder.tvPersent.setText(picBookGradeBean.number + picBookGradeBean.name);
                }
            }
            vHolder.tv_title.setText(picBookGradeBean.title);
            // The debounced lambda captures this bind's position and bean; notifyDataSetChanged
            // rebinds every row and replaces the listener.
            ClickUtils.applySingleDebouncing(vHolder.itemView, v -> {
                if (position == 0) {

                    if (mBookDetails != null && mBookDetails.size() > 0) {
                        // The second argument is true when reading completion is 0.
                        PicBookDetailsActvity.start(mBean, mDatas.get(0).number == 0, mBookDetails);
                    } else {
                        ToastUtils.showShort("请稍后重试");
                    }
                } else if (position == 1) {
                    if (!picBookGradeBean.isLock) {
                        // mQuesDetails is non-null once getAnswer has run, even while its response
                        // is still pending.
                        if (mQuesDetails != null) {
                            //开始答题
                            if (isAnswens) {
                                AnswerRecordActvity.start(mBean, !isPostAnswer, mQuesDetails);
                            } else {
                                QuestionGeadeActvity.start(mBean, mQuesDetails);
                            }
                        }
                    } else {
                        ToastUtils.showShort("阅读完绘本才可解锁哦~");
                    }
                } else if (position == 2) {
                    if (!picBookGradeBean.isLock) {
                        // Calls the ShowPicPopEvent handler directly instead of posting through
                        // EventBus.
                        onEventMainThread(new ShowPicPopEvent());
                    } else {
                        ToastUtils.showShort("请先解锁上个模块哦~");

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports one row when mDatas is null or empty, although initView fills it with three
            // rows before setting the adapter.
            return mDatas == null || mDatas.size() == 0 ? 1 : mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_NOMAL;
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so onBindViewHolder only sets them.
     */
    class VHolder extends RecyclerView.ViewHolder {
        public TextView tvPersent;
        View isFirst, isBottom, cc;
        public ImageView status;
        public TextView tv_title;

        VHolder(View itemView) {
            super(itemView);
            tvPersent = itemView.findViewById(R.id.tv_num_persent);
            isFirst = itemView.findViewById(R.id.isFirst);
            isBottom = itemView.findViewById(R.id.isBottom);
            cc = itemView.findViewById(R.id.cc);
            status = itemView.findViewById(R.id.status);
            tv_title = itemView.findViewById(R.id.title);
        }
    }
}
