/*
 * Supplies one page per question to a list-style adapter view, optionally cycling through the
 * questions repeatCount times. Each page binds the question text, a position counter, show or hide
 * rules for the Chinese text and the read-again button, and a nested horizontal QuesAnsItemAdapter
 * for the answers. Clicks on finish, read-again, play and an answer go to one
 * OnClickDetailListener, and an answer click first rebinds all pages. Answer marks are kept in the
 * question beans, so a page keeps them when it is rebound.
 */
package com.syvotix.picturebook.pkg.secondblood;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.picturebook.pkg.QuestionDetailBean;
import com.syvotix.picturebook.pkg.R;

import java.util.List;

public class QuestionDetailAdapter extends BaseAdapter {
    private final List<QuestionDetailBean> mDatas;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final int type;
    private final String title;
    private OnClickDetailListener listener;
    /**
     * Multiplies the page count, so 1 shows each question once. Changing it refreshes nothing, so
     * callers must notify afterwards.
     */
    private int repeatCount = 1;

    public QuestionDetailAdapter(Context context, List<QuestionDetailBean> mDatas, int type, String title) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.type = type;
        this.title = title;
    }

    private List<View> viewList;

    @Override
    public int getCount() {
        // With 3 questions and repeatCount 2 this reports 6 pages. An empty list reports 0, so
        // getView never runs with nothing to divide by.
        return mDatas.size() * repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the page index itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Pages map back to questions by remainder: with 3 questions, page 4 binds question 1.
        QuestionDetailBean detailBean = mDatas.get(position % mDatas.size());

        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_booke_question, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mIvPalyBtn.setImageResource(R.mipmap.icon_voice);
        if (TextUtils.isEmpty(detailBean.ChQuestion)) {
            viewHolder.mTvChineseDetail.setText(detailBean.ChQuestion);
        }
        if (TextUtils.isEmpty(detailBean.getQuestion())) {
            viewHolder.mTvEnglishWord.setText(detailBean.getQuestion());
        }
        // The counter uses the question's place, e.g. position 2 or 7 with 5 questions shows "3/5".
        viewHolder.mTvCurrentIndex.setText((position % mDatas.size() + 1) + "/" + mDatas.size());
        viewHolder.iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.finish();
                }
            }
        });
        // Type 1 shows "read again" on every page. Other types show it only on the last page.
        if (type == 1) {
            viewHolder.mTvReadAgin.setVisibility(View.VISIBLE);
        } else {
            // This is the last repeated page only: with 3 questions and repeatCount 2, only page 5
            // of pages 0 to 5 shows it, not the last page of each cycle.
            if (position == getCount() - 1) {//最后一页显示再读一遍
                viewHolder.mTvReadAgin.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvReadAgin.setVisibility(View.GONE);
            }
        }
        viewHolder.mTvReadAgin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the raw page position rather than the question index, as the play
                    // button below does too.
                    listener.clickReadAgin(position);
                }
            }
        });
        viewHolder.mIvPalyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.playBtn(position);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.mRecycleView.setLayoutManager(layoutManager);
        viewHolder.mRecycleView.setHasFixedSize(true);
        // A fresh answer adapter is built on every bind from the bean's own answer list and this
        // adapter's type. The marks therefore come from selectedPosition in those beans, not from
        // any earlier adapter.
        QuesAnsItemAdapter quesAnserAdapter = new QuesAnsItemAdapter(mContext, detailBean.getWordAnserBeans(), type);
        viewHolder.mRecycleView.setAdapter(quesAnserAdapter);
        quesAnserAdapter.setOnItemClickListenrn(new QuesAnsItemAdapter.OnItemClickListenrn() {
            @Override
            public void onClickitem(boolean isTrue) {
                if (listener != null) {
                    // Rebinding every page redraws marks and the read-again rule before the
                    // listener reacts. Both steps are skipped when no listener is set.
                    notifyDataSetChanged();
                    listener.clickAnswer(isTrue);
                }
            }
        });

        // These assignments decide the final question and Chinese text on every bind; a null or
        // empty value shows as empty text.
        viewHolder.mTvEnglishWord.setText(TextUtils.isEmpty(detailBean.getQuestion()) ? "" : detailBean.getQuestion());
        viewHolder.mTvEnglish.setText("" + detailBean.getQuestion());
        viewHolder.mTvChineseDetail.setText(TextUtils.isEmpty(detailBean.getChQuestion()) ? "" : detailBean.getChQuestion());

        if (detailBean.isShowChinese) {
            viewHolder.mTvChineseDetail.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the Chinese line's space, so the layout does not
            // shift when it is toggled.
            viewHolder.mTvChineseDetail.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Kept in the row view's tag so recycled rows skip the view lookups.
     */
    public class ViewHolder {
        public ImageView iv_finish;
        public RecyclerView mRecycleView;
        public TextView mTvReadAgin;
        public ImageView mIvPalyBtn;
        public TextView mTvEnglishWord;
        public TextView mTvChineseDetail;
        public TextView mTvEnglish;
        public TextView mTvCurrentIndex;

        public ViewHolder(View mainView) {
            this.iv_finish = mainView.findViewById(R.id.iv_finish);
            this.mRecycleView = mainView.findViewById(R.id.recycle_view);
            this.mTvReadAgin = mainView.findViewById(R.id.tv_read_agin);
            this.mIvPalyBtn = mainView.findViewById(R.id.iv_paly_btn);
            this.mTvEnglishWord = mainView.findViewById(R.id.tv_engish_word);
            this.mTvChineseDetail = mainView.findViewById(R.id.tv_chinese_detail);
            this.mTvEnglish = mainView.findViewById(R.id.tv_english);
            this.mTvCurrentIndex = mainView.findViewById(R.id.tv_size);
        }

    }

    public void removeData(int position) {
        // The last remaining question is never removed, which keeps the remainder in getView from
        // dividing by zero. Nothing is refreshed here, so the caller must notify.
        if (mDatas.size() > 1) {
            mDatas.remove(position);
        }
    }

    public void setOnClickDetailListener(OnClickDetailListener listener) {
        this.listener = listener;
    }

    public interface OnClickDetailListener {
        void finish();

        void clickAnswer(boolean isTrue);

        void clickReadAgin(int position);

        void playBtn(int position);
    }
}
