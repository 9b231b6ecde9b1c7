/*
 * Fills a video's detail panel from a DubVideoDetilsBeans: title, difficulty badge, description
 * with a collapse toggle, finished count, the own recording with its like button, and up to 20
 * chart rows. fillView does all the filling and may run again, reusing the cached own section,
 * empty view and adapter. Play state lives in the isPlaying flags of myLearing and the rows of
 * challengeList. notifyItemVoiceBtn and notifyMyVoice keep the own icon and any row with the same
 * RecordId in step. Clicks go out through otherItemVoiceClick with a row position or MY_SELF_ITEM.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.ChartsList;
import com.syvotix.spoken.pkg.ChartsMyLearn;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.DubVideoDetilsBeans;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.spoken.pkg.dubbing.fromtalkshow.VideoPalyVoiceActivity;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.image.RoundImage2;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailView extends LinearLayout implements View.OnClickListener {
    /**
     * Sentinel position for the own recording; being negative, it matches no index of
     * challengeList, so notifyItemVoiceBtn treats it as no row and then updates the own icon
     * directly.
     */
    public static final int MY_SELF_ITEM = -100;
    static String KEY_VIDEO_ID = "key_video_id";
    ChartsAdapter adapter;
    View containermypractice;
    View empty_dub;
    NoScrollListView mChartView;
    public ImageView mIvItemGifPlaybtn;
    public ImageView mIvItemPlaybtn;
    TextView mStartLearn;
    /**
     * Owned by this view and handed once to the adapter; it is cleared and refilled in place on
     * each fillView, so notifyDataSetChanged is enough to show new rows.
     */
    private final List<ChartsList> challengeList = new ArrayList<>();
    private final Context context;
    /**
     * Holds whatever MyLearing the last fillView received, even null or a record with RecordId 0,
     * and backs the like button and its event handler.
     */
    private ChartsMyLearn chartsMyLearn;
    private CourseFirstPage mCourseFirstPage;
    private View rootView;
    private ImageView mIvZan;
    private LinearLayout mLltZan;
    private LoadingView mLoadingView;
    private TextView mTvDifficulty;
    private TextView mTvVideDesc;
    private TextView mTvVideFinishPeopleNum;
    private TextView mTvVideoTitle;
    private TextView mTvZanNum;
    /**
     * Set only while the own-recording section is shown, so the play and gif views used by
     * notifyMyVoice exist whenever it is non-null.
     */
    private ChartsMyLearn myLearing;
    /**
     * True from the own recording's like until its result arrives.
     */
    private boolean zanMine;

    public VideoDetailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // rootView.findViewById and findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_voicenew2, this);

        mStartLearn = findViewById(R.id.other_start_learn);
        mStartLearn.setOnClickListener(this);
        mLoadingView = findViewById(R.id.loadingView);
        mTvVideFinishPeopleNum = findViewById(R.id.manyFinished);

        mChartView = findViewById(R.id.item_list_chart);
        mTvVideoTitle = findViewById(R.id.title_v);

        // Stays disabled until fillView has set mCourseFirstPage, which onClick passes on.
        mStartLearn.setEnabled(false);
        mStartLearn.setOnClickListener(this);
        mTvDifficulty = findViewById(R.id.difficulty);
        mTvVideDesc = findViewById(R.id.intro);
    }

    /**
     * Touches views, so it belongs on the main thread; when the details include an own recording,
     * the context is cast to LifecycleOwner for the like observer, and any other context throws.
     */
    public void fillView(VideoActivity videoActivity, DubVideoDetilsBeans dubVideoDetilsBeans, otherItemVoiceClick otherVoiceCall) {
        mStartLearn.setEnabled(true);
        mCourseFirstPage = dubVideoDetilsBeans.QuestionInfo;
        mTvVideoTitle.setText(mCourseFirstPage.VideoTitle);
        int resId;
        String diff;
        // Difficulty 0 to 2 picks the prime badge, 3 or 4 the mid badge, and anything else,
        // including negatives or 7, the high badge.
        switch (mCourseFirstPage.difficulty) {
            case 0:
            case 1:
            case 2:
                diff = "初级";
                resId = R.drawable.spoken_bg_diffi_prime;
                break;
            case 3:
            case 4:
                diff = "中级";
                resId = R.drawable.spoken_bg_diffi_mid;
                break;
            default:
                diff = "高级";
                resId = R.drawable.spoken_bg_diffi_high;
                break;
        }
        mTvDifficulty.setText(diff);
        mTvDifficulty.setBackgroundResource(resId);

        // A null or empty synopsis leaves the description and toggle untouched; otherwise the
        // synopsis and a fixed source notice are built as two spans with their own colours and
        // sizes.
        if (!TextUtils.isEmpty(mCourseFirstPage.dub_synopsis)) {
            SpanUtils.with(mTvVideDesc)
                    .append(mCourseFirstPage.dub_synopsis)
                    .setForegroundColor(Color.parseColor("#FF8C8D8F"))
                    .setLeadingMargin(0, 0)
                    .setFontSize(SizeUtils.dp2px(14))
                    .append("\n来源：资源来源于网络，仅供学习，如有侵权，请联系客服第一时间下架。")
                    .setForegroundColor(Color.parseColor("#FF333537"))
                    .setFontSize(SizeUtils.dp2px(11))
                    .create();

            // The toggle is shown and wired only when the built text reports more than four lines.
            if (mTvVideDesc.getLineCount() > 4) {
                ImageView toggle = findViewById(R.id.toggleShowAll);
                toggle.setVisibility(View.VISIBLE);
                ClickUtils.applySingleDebouncing(toggle, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int maxLines;
                        // While more than four lines are laid out, a click limits the text to two
                        // and swaps the icon; otherwise it lifts the limit.
                        if (mTvVideDesc.getLineCount() > 4) {
                            maxLines = 2;
                            toggle.setImageResource(R.mipmap.spoken_toshow);
                        } else {
                            maxLines = Integer.MAX_VALUE;
                        }
                        mTvVideDesc.setMaxLines(maxLines);
                    }
                });

            }

        }
        // A count of zero or below leaves the text that the layout or an earlier call put there.
        if (mCourseFirstPage.readCount > 0)
            mTvVideFinishPeopleNum.setText(mCourseFirstPage.readCount + "人已完成配音");
        chartsMyLearn = dubVideoDetilsBeans.MyLearing;
        // An own recording counts only when present with a nonzero RecordId; a RecordId of 0 is
        // handled like no recording.
        if (chartsMyLearn != null && chartsMyLearn.RecordId != 0) {
            myLearing = dubVideoDetilsBeans.MyLearing;
            // The section is looked up once and cached, then shown on every call with an own
            // recording.
            if (containermypractice == null) {
                containermypractice = rootView.findViewById(R.id.containermypractice);
                containermypractice.setVisibility(View.VISIBLE);
            } else {
                containermypractice.setVisibility(View.VISIBLE);
            }
            RoundImage2 iv_charts_logo = findViewById(R.id.iv_charts_logo);
            TextView tv_rank = findViewById(R.id.tv_rank);
            TextView charts_time_tv = findViewById(R.id.charts_time_tv);
            TextView charts_score_tv = findViewById(R.id.charts_score_tv);
            TextView tv_detail_name_s = findViewById(R.id.tv_detail_name_s);
            mIvZan = findViewById(R.id.iv_zan);
            mTvZanNum = findViewById(R.id.tv_zan_num);
            mLltZan = findViewById(R.id.llt_zan);
            ViewGroup.LayoutParams lp = iv_charts_logo.getLayoutParams();
            lp.height = ScreenUtils.getSpaceWith(ChartsAdapter.ROUNDIMAGE_PX_1, context);
            lp.width = ScreenUtils.getSpaceWith(ChartsAdapter.ROUNDIMAGE_PX_1, context);
            String Ranking = chartsMyLearn.Ranking;
            tv_rank.setVisibility(View.VISIBLE);
            // Ranking is a string: "1" to "3" get medal images, and any other rank is shown as
            // text unless TotalScore is below 40, when the badge is hidden but keeps its space;
            // rank "7" with 35 points shows nothing, with 40 points shows 7.
            if ("1".equals(Ranking)) {
                tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_noone);
            } else if ("2".equals(Ranking)) {
                tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_notwo);
            } else if ("3".equals(Ranking)) {
                tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_no_three);
            } else {
                if (chartsMyLearn.TotalScore < 40) {
                    tv_rank.setVisibility(INVISIBLE);
                } else
                    tv_rank.setText("" + Ranking);
            }
            tv_detail_name_s.setText("" + chartsMyLearn.Nick);
            charts_score_tv.setText(chartsMyLearn.TotalScore + "分");
            charts_time_tv.setText("" + chartsMyLearn.FinishedTime);
            mIvItemPlaybtn = findViewById(R.id.iv_play_item);
            mIvItemGifPlaybtn = findViewById(R.id.gifView);
            // Restores the icon from the saved play flag: gif while playing, the play button
            // otherwise.
            if (chartsMyLearn.isPlaying) {
                mIvItemGifPlaybtn.setVisibility(View.VISIBLE);
                mIvItemPlaybtn.setVisibility(View.GONE);
            } else {
                mIvItemGifPlaybtn.setVisibility(View.GONE);
                mIvItemPlaybtn.setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.containermyself).setBackgroundResource(R.drawable.spoken_bg_itemchart);
            rootView.findViewById(R.id.divider_item).setVisibility(View.GONE);
            // Shows the gif at once, then, only when a callback exists, sends a ChartsList copy
            // marked playing with MY_SELF_ITEM.
            rootView.findViewById(R.id.containermyself).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ChartsList itemCharts = new ChartsList();
                        itemCharts.RecordId = chartsMyLearn.RecordId;
                        itemCharts.isPlaying = chartsMyLearn.isPlaying;
                        itemCharts.LikeCount = chartsMyLearn.likeCount;
                        itemCharts.IsLike = chartsMyLearn.IsLike;
                        itemCharts.UserVoice = chartsMyLearn.UserVoice;
                        itemCharts.isPlaying = true;
                        if (itemCharts.isPlaying) {
                            mIvItemGifPlaybtn.setVisibility(View.VISIBLE);
                            mIvItemPlaybtn.setVisibility(View.GONE);
                        }
                        if (otherVoiceCall != null) {
                            otherVoiceCall.onCLickPalyBtn(MY_SELF_ITEM, itemCharts);
                            // This call clears every row's flag, since no index equals
                            // MY_SELF_ITEM, then turns the own icon on; the loop below marks the
                            // row with the same RecordId again so list and own icon agree.
                            notifyItemVoiceBtn(MY_SELF_ITEM, true);

                            if (challengeList != null && challengeList.size() > 0) {
                                // Also mark the own recording in the list if it appears there
                                for (int j = 0; j < challengeList.size(); j++) {
                                    if (challengeList.get(j).RecordId == chartsMyLearn.RecordId) {
                                        notifyItemVoiceBtn(j, true);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            ImageLoaderUtil.getInstance().load(context, iv_charts_logo,
                    chartsMyLearn.UserPic);
            if (chartsMyLearn.IsLike == 0) {
                mIvZan.setImageResource(R.mipmap.spoken_tosupport);
            } else {
                mIvZan.setImageResource(R.mipmap.spoken_supported);
            }
            mTvZanNum.setText("" + chartsMyLearn.likeCount);
            mIvZan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag marks the next like result as this recording's; doZan is asked to
                    // like when IsLike is 0 and to unlike otherwise.
                    zanMine = true;
                    VMDubbing.doZan(Constants.getVideoID(), chartsMyLearn.IsLike == 0,
                            chartsMyLearn.UID + "");
                }
            });
            // An event after the own like flips IsLike and takes the new like count from the
            // event payload; a row's like leaves the own recording alone.
            EventUtil.getInstance().observe(VMDubbing.keySpokenZan, (LifecycleOwner) context, (Integer integer) -> {
                if (!zanMine) {
                    return;
                }
                zanMine = false;
                if (chartsMyLearn.IsLike != 0) {
                    chartsMyLearn.IsLike = 0;
                    mIvZan.setImageResource(R.mipmap.spoken_tosupport);
                } else {
                    chartsMyLearn.IsLike = 1;
                    mIvZan.setImageResource(R.mipmap.spoken_supported);
                }
                chartsMyLearn.likeCount = integer;
                mTvZanNum.setText("" + chartsMyLearn.likeCount);
            });
        } else if (containermypractice != null) {
            // Details without an own recording hide the section that earlier details showed.
            myLearing = null;
            containermypractice.setVisibility(View.GONE);
        }
        // Rows exist only for a non-null, non-empty ChallengeList; the empty view is cached on
        // first lookup like the own section.
        if (dubVideoDetilsBeans.ChallengeList != null
                && dubVideoDetilsBeans.ChallengeList.size() > 0) {

            if (empty_dub == null) {
                empty_dub = rootView.findViewById(R.id.empty_dub);
                empty_dub.setVisibility(View.GONE);
            } else {
                empty_dub.setVisibility(View.GONE);
            }
            challengeList.clear();
            // Only the first 20 entries are kept; with 35, indices 0 to 19 are copied and the rest
            // dropped.
            if (dubVideoDetilsBeans.ChallengeList != null
                    && dubVideoDetilsBeans.ChallengeList.size() > 20)
                challengeList.addAll(dubVideoDetilsBeans.ChallengeList.subList(0, 20));
            else
                challengeList.addAll(dubVideoDetilsBeans.ChallengeList);
            // The adapter and its listener are created once, so row clicks keep using the
            // otherVoiceCall from the first call that had rows; later calls only refresh.
            if (adapter == null) {
                adapter = new ChartsAdapter(context, challengeList);
                adapter.setOnItemOnClickListeren((position, mData) -> {
                    if (otherVoiceCall != null) {
                        otherVoiceCall.onCLickPalyBtn(position, challengeList.get(position));
                        // Clicking the row holding the own RecordId turns the own icon on; any
                        // other row turns it off.
                        if (myLearing != null)
                            notifyMyVoice(challengeList.get(position).RecordId == myLearing.RecordId);
                    }

                });
                mChartView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Rows of earlier details go too.
            challengeList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (empty_dub == null) {
                empty_dub = rootView.findViewById(R.id.empty_dub);
                empty_dub.setVisibility(View.VISIBLE);
            } else {
                empty_dub.setVisibility(View.VISIBLE);
            }
        }
        // Reached after both list branches, so the loading view ends in its succeeded state once
        // filling is done.
        mLoadingView.setShowType(LoadingView.SUCCEED);
    }

    /**
     * With isPlay true, only the row at position is flagged playing, the rest are cleared, and the
     * own icon follows the row with its RecordId; with isPlay false every row is cleared. Rows
     * change only once an adapter exists. For example, position 3 with the own record at row 3
     * sets row 3 and the own icon playing.
     */
    public void notifyItemVoiceBtn(int position, boolean isPlay) {
        if (adapter != null) {
            for (int i = 0; i < challengeList.size(); i++) {
                if (isPlay) {
                    if (i == position) {
                        challengeList.get(i).isPlaying = true;
                        if (myLearing != null && challengeList.get(i).RecordId == myLearing.RecordId) {
                            myLearing.isPlaying = true;
                            notifyMyVoice(true);
                        }
                    } else {
                        if (myLearing != null && challengeList.get(i).RecordId == myLearing.RecordId) {
                            myLearing.isPlaying = false;
                            notifyMyVoice(false);
                        }
                        challengeList.get(i).isPlaying = false;
                    }
                } else {
                    challengeList.get(i).isPlaying = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (position == MY_SELF_ITEM) {
            notifyMyVoice(isPlay);
        }
    }

    /**
     * Does nothing before an own recording is shown; otherwise stores the flag and switches
     * between gif and play icon.
     */
    public void notifyMyVoice(boolean isPlay) {
        if (myLearing != null) {
            myLearing.isPlaying = isPlay;
            if (myLearing.isPlaying) {
                mIvItemGifPlaybtn.setVisibility(View.VISIBLE);
                mIvItemPlaybtn.setVisibility(View.GONE);
            } else {
                mIvItemGifPlaybtn.setVisibility(View.GONE);
                mIvItemPlaybtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled; it opens VideoPalyVoiceActivity for the current course
        // page.
        switch (v.getId()) {
            case R.id.other_start_learn:
                VideoPalyVoiceActivity.start(mCourseFirstPage);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller of fillView to start playback; position is a row index of
     * challengeList or MY_SELF_ITEM for the own recording.
     */
    public interface otherItemVoiceClick {
        void onCLickPalyBtn(int position, ChartsList mData);

    }

}
