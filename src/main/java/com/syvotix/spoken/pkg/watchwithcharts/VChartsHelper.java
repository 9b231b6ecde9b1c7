/*
 * Fills the chart list under the video and the pinned row for the user's own entry, and keeps both
 * in step with like and playback events. The list holds the question header at index 0, followed
 * by the challenge entries. A single bindEntry draws both the list rows and the pinned row. A tap
 * stores the entry in tappedEntry before it starts a like request or recording playback, and the
 * observers read that field later to update counts, icons and rows. Recording playback goes
 * through the controller helper passed to the constructor.
 */
package com.syvotix.spoken.pkg.watchwithcharts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.ChartsList;
import com.syvotix.spoken.pkg.ChartsMyLearn;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.DubVideoDetilsBeans;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.syvotix.standard.interaction.rv.multitype.BaseItemViewBinder;
import com.syvotix.standard.interaction.rv.multitype.MultiTypeAdapter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 有关榜单的控制
 */
class VChartsHelper extends BaseVHelper {
    /**
     * Supplies the lifecycle owner and the route to playWithRecord on the video helper.
     */
    private final VVideoControllerHelper mVVideoCtrlHelper;
    private View itemV;
    private ImageView head;
    private TextView nickname;
    private TextView score;
    private TextView time;
    private TextView zanNo;
    private View toZanOr;
    private TextView rank;
    /**
     * Entry shown in the pinned row, kept so that row can be redrawn when the playback state
     * changes.
     */
    private ChartsMyLearn myLearing;


    public VChartsHelper(VVideoControllerHelper mVVideoCtrlHelper) {
        super(mVVideoCtrlHelper.getLifeCycleOwner());
        this.mVVideoCtrlHelper = mVVideoCtrlHelper;

    }

    View contentView;
    /**
     * Video id of the question, sent as the question id with every like request.
     */
    int qid;
    RecyclerViewHelper mRecyclerViewHelper;
    private List<Object> datas;

    /**
     * Sets the fields that bindEntry, both observers and notifyForTogglePlyingUserVoice read, so
     * it has to run before any of them.
     */
    void initView(DubVideoDetilsBeans dubVideoDetilsBeans, View contentView) {
        this.contentView = contentView;

        RecyclerView rv_chartsAnd = contentView.findViewById(R.id.rv_chartsAnd);
        qid = dubVideoDetilsBeans.QuestionInfo.VideoID;

        // 列表加载数据
        datas = new ArrayList<>();
        // The header must stay at index 0. bindEntry uses the list index as the rank, so the first
        // challenge entry sits at index 1 and shows rank 1.
        datas.add(dubVideoDetilsBeans.QuestionInfo);
        datas.addAll(
                dubVideoDetilsBeans.ChallengeList
        );
        MultiTypeAdapter adapter = new MultiTypeAdapter(datas);
        // Binder for the header row, the CourseFirstPage held at index 0.
        adapter.register(CourseFirstPage.class, new BaseItemViewBinder<CourseFirstPage>(R.layout.spoken_top_chartsandwatch) {

            @Override
            protected void convert(ViewHolder holder, CourseFirstPage item) {
                holder.setText(R.id.title_v, item.VideoTitle);

                // 难度
                String str = "";
                int backRes = 0;
                // Difficulty 0, 1 and 2 map to a label and a background. Any other value leaves
                // the label empty and passes background resource 0.
                switch (item.difficulty) {
                    case 0 -> {
                        str = "初级";
                        backRes = R.drawable.spoken_bg_diffi_prime;
                    }
                    case 1 -> {
                        backRes = R.drawable.spoken_bg_diffi_mid;
                        str = "中级";
                    }
                    case 2 -> {
                        backRes = R.drawable.spoken_bg_diffi_high;
                        str = "高级";
                    }
                }
                holder.setText(R.id.difficulty, str);
                holder.setBackgroundRes(R.id.difficulty, backRes);

                // 视频简介
                SpanUtils.with((TextView) holder.getView(R.id.intro)).append(item.dub_synopsis)
                        .append("\n来源：资源来源于网络，仅供学习，如有侵权，请联系客服第一时间下架。")
                        .create();

                // 展示全部
                ClickUtils.applySingleDebouncing(holder.getView(R.id.toggleShowAll), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // 播完人数
                holder.setText(R.id.manyFinished, item.readCount + "人已完成配音");
            }
        });
        // Challenge rows pass their own views to bindEntry, with the whole row as the tap target
        // for playback.
        adapter.register(ChartsList.class, new BaseItemViewBinder<ChartsList>(R.layout.spoken_item_chart) {
            @Override
            protected void convert(final ViewHolder holder, final ChartsList item) {
                TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
                ImageView iv_charts_logo = (ImageView) holder.getView(R.id.iv_charts_logo);
                TextView tv_detail_name_s = (TextView) holder.getView(R.id.tv_detail_name_s);
                TextView charts_score_tv = (TextView) holder.getView(R.id.charts_score_tv);
                TextView chartsTime = (TextView) holder.getView(R.id.charts_time_tv);
                TextView tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);
                View llt_zan = holder.getView(R.id.llt_zan);

                bindEntry(tv_rank, iv_charts_logo, tv_detail_name_s, charts_score_tv, chartsTime, tv_zan_num, llt_zan, item, holder.itemView);
            }
        });
        mRecyclerViewHelper = new RecyclerViewHelper(rv_chartsAnd, adapter);

        // The pinned row is shown only when MyLearing came back with a non-empty FinishedTime;
        // otherwise it stays hidden and its view fields stay null.
        itemV = contentView.findViewById(R.id.item_chart);
        if (dubVideoDetilsBeans.MyLearing == null || TextUtils.isEmpty(dubVideoDetilsBeans.MyLearing.FinishedTime)) {
            itemV.setVisibility(View.GONE);
        } else {
            itemV.setVisibility(View.VISIBLE);

            // 区分下
            itemV.setBackgroundResource(R.drawable.spoken_bg_itemchart);
            contentView.findViewById(R.id.divider_item).setVisibility(View.GONE);

            // These views are kept in fields so that the like observer and
            // notifyForTogglePlyingUserVoice can update the pinned row later.
            rank = contentView.findViewById(R.id.tv_rank);
            head = contentView.findViewById(R.id.iv_charts_logo);
            nickname = contentView.findViewById(R.id.tv_detail_name_s);
            score = contentView.findViewById(R.id.charts_score_tv);
            time = contentView.findViewById(R.id.charts_time_tv);
            zanNo = contentView.findViewById(R.id.tv_zan_num);
            toZanOr = contentView.findViewById(R.id.llt_zan);
            myLearing = dubVideoDetilsBeans.MyLearing;
            // MyLearing is not in datas, so bindEntry takes its else branch. That branch requires a
            // ChartsMyLearn whose Ranking parses as an int.
            bindEntry(rank, head,
                    nickname,
                    score,
                    time,
                    zanNo,
                    toZanOr, dubVideoDetilsBeans.MyLearing, itemV);
        }

        // 录音播放或暂停的通知。这里只负责UI的改变
        EventUtil.getInstance().observe(VVideoHelper.keySpokenUserVoicePlaySucceedOr, getLifeCycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The video helper posts false on every progress tick and true when a recording
                // segment starts, so this runs often during playback.
                notifyForTogglePlyingUserVoice(aBoolean);
            }
        });

        // 点赞完成
        EventUtil.getInstance().observe(VMDubbing.keySpokenZan, getLifeCycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // doZan posts the new count only once the like or unlike went through.
                // This assumes IsLike is 0 or 1 and flips it. For example, 1 becomes 0.
                tappedEntry.IsLike = 1 - tappedEntry.IsLike;
                // Example: with LikeCount 5, flipping IsLike to 1 gives 6 and flipping it to 0
                // gives 4.
                tappedEntry.LikeCount = tappedEntry.IsLike == 1 ? tappedEntry.LikeCount + 1 : tappedEntry.LikeCount - 1;
                int i = datas.indexOf(tappedEntry);// 点赞自己可能在列表也可能不在列表
                // If the item is in the list, its row is rebound. Otherwise it is the pinned
                // row, whose icon and count are set directly.
                if (i != -1) {
                    mRecyclerViewHelper.notifyItem(i);
                } else {
                    ImageView iv_zan = toZanOr.findViewById(R.id.iv_zan);
                    iv_zan.setImageResource(tappedEntry.IsLike == 0 ? R.mipmap.spoken_tosupport : R.mipmap.spoken_supported);
                    zanNo.setText(tappedEntry.LikeCount + "");
                }
            }
        });
    }

    /**
     * Draws one entry into the given views and wires its like button and row tap. Ranks 1 to 3
     * show a medal image and no text; any other rank shows its number with no background. For
     * example, index 5 in datas shows "5", while a pinned entry with Ranking "2" shows the
     * second-place image.
     */
    private void bindEntry(TextView tv_rank, ImageView iv_charts_logo, TextView tv_detail_name_s, TextView charts_score_tv, TextView chartsTime, TextView tv_zan_num, View llt_zan, final ChartsList item, View itemView) {
        // ranking
        int i = datas.indexOf(item);
        if (i != -1) {
            switch (i) {
                case 1 -> {
                    tv_rank.setText("");
                    tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_noone);
                }
                case 2 -> {
                    tv_rank.setText("");
                    tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_notwo);
                }
                case 3 -> {
                    tv_rank.setText("");
                    tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_no_three);
                }
                default -> {
                    tv_rank.setText(String.valueOf(i));
                    tv_rank.setBackgroundResource(0);
                }
            }
        } else {
            // A non-numeric Ranking throws NumberFormatException. A ChartsList that is missing
            // from datas and is not a ChartsMyLearn throws ClassCastException.
            int ranking = Integer.parseInt(((ChartsMyLearn) item).Ranking);
            switch (ranking) {
                case 1 -> {
                    tv_rank.setText("");
                    tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_noone);
                }
                case 2 -> {
                    tv_rank.setText("");
                    tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_notwo);
                }
                case 3 -> {
                    tv_rank.setText("");
                    tv_rank.setBackgroundResource(R.mipmap.spoken_itemchart_no_three);
                }
                default -> {
                    tv_rank.setText(String.valueOf(ranking));
                    tv_rank.setBackgroundResource(0);
                }
            }
        }
        // 用户信息：头像、名称
        ImageLoaderUtil.getInstance().load(tv_rank.getContext(),iv_charts_logo, item.UserPic);
        tv_detail_name_s.setText(item.Nick);
        // 详情：分数、用时
        charts_score_tv.setText("" + item.TotalScore + "分");
        chartsTime.setText(item.FinishedTime + "");
        // 支持：支持数量、支持状态
        tv_zan_num.setText(item.LikeCount + "");
        ClickUtils.applySingleDebouncing(llt_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so the keySpokenZan observer knows which entry to flip once the result
                // arrives.
                tappedEntry = item;
                // Passes true to like an entry not yet liked (IsLike 0) and false to unlike it;
                // the user id is sent as a string.
                VMDubbing.doZan(qid, item.IsLike == 0, item.UID + "");
            }
        });
        ImageView iv_zan = llt_zan.findViewById(R.id.iv_zan);
        // IsLike 0 shows the to-support icon; any other value shows the supported icon.
        iv_zan.setImageResource(item.IsLike == 0 ? R.mipmap.spoken_tosupport : R.mipmap.spoken_supported);
        // 录音：播放
        ClickUtils.applySingleDebouncing(itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so that notifyForTogglePlyingUserVoice can read this entry's RecordId
                // once its recording starts.
                tappedEntry = item;
                mVVideoCtrlHelper.playWithRecord(item.RecordId, item.UserVoice);
            }
        });
    }

    /**
     * Last entry whose like button or row was tapped; null until the first tap.
     */
    private ChartsList tappedEntry;
    /**
     * RecordId of the recording that is playing, or -1 when none is.
     */
    private int playingId = -1;

    /**
     * Records the playback state, then redraws every list row and, once some entry has been
     * tapped, the pinned row too.
     */
    private void notifyForTogglePlyingUserVoice(boolean playing) {
        if (playing) {
            // True is only posted after playWithRecord, which follows a row tap that set
            // tappedEntry.
            playingId = tappedEntry.RecordId;
            // While a recording plays, the button for switching back to the original voice is
            // shown.
            mVVideoCtrlHelper.showPlayOriginalVoice();
        } else {
            playingId = -1;
        }
        mRecyclerViewHelper.notifyList();
        // 还没有选中过录音时，没有可刷新的条目
        if (itemV.getVisibility() == View.VISIBLE && tappedEntry != null) {
            bindEntry(rank, head, nickname, score, time, zanNo, toZanOr, myLearing, itemV);
        }
    }
}
