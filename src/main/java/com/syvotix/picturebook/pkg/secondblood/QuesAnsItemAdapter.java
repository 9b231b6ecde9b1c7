/*
 * Shows one question's answer choices as images in a RecyclerView and marks them once a choice is
 * made. Selection state lives in the data beans rather than the adapter. When type is 0, a tap
 * writes the tapped position into every bean's selectedPosition, refreshes all rows and tells the
 * listener whether the tap was right. Each row's binding then compares selectedPosition and
 * trueNUm to pick no mark, a correct mark or a wrong mark.
 */
package com.syvotix.picturebook.pkg.secondblood;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.WordAnserBean;
import com.syvotix.standard.image.ImageLoaderUtil;

import java.util.List;

//问题答案列表
public class QuesAnsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<WordAnserBean> mDatas;
    private final Context mContext;
    private final int type;

    public QuesAnsItemAdapter(Context context, List<WordAnserBean> mDatas, int type) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_answer, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final WordAnserBean wordAnserBean = mDatas.get(position);
        // Only type 0 makes rows tappable; other types just show whatever selection the beans
        // already hold.
        if (type == 0) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every bean gets the same value so that any rebound row can tell which row
                    // was picked, e.g. tapping row 2 of 3 sets selectedPosition to 2 in all three.
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).selectedPosition = position;
                    }
                    notifyDataSetChanged();
                    if (onItemClickListenrn != null) {
                        // Correctness compares the tapped row's own trueNUm with its position:
                        // with trueNUm 1, tapping row 1 reports true and row 2 reports false.
                        onItemClickListenrn.onClickitem(wordAnserBean.trueNUm == position);
                    }
                }
            });
        }
        viewHolder.setData(wordAnserBean, position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvBg;
        private final ImageView mIvTrueOrFalse;
        private final RelativeLayout mRltMain;
        private final RelativeLayout mRltCircleBg;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvBg = itemView.findViewById(R.id.iv_bg);
            mIvTrueOrFalse = itemView.findViewById(R.id.iv_true_or_false);
            mRltMain = itemView.findViewById(R.id.rlt_main);
            mRltCircleBg = itemView.findViewById(R.id.rlt_circle_bg);
        }

        public void setData(WordAnserBean data, int position) {
            // Two or fewer answers get 80 px of side padding per row.
            if (mDatas.size() <= 2) {
                mRltMain.setPadding(80, 0, 80, 0);
            }

            ImageLoaderUtil.getInstance().load(mContext, mIvBg, data.answer);
            // -1 means nothing has been picked yet, so every row stays unmarked.
            if (data.selectedPosition == -1) {
                mRltCircleBg.setBackgroundResource(0);
                mIvTrueOrFalse.setVisibility(View.INVISIBLE);
            } else if (data.trueNUm == position) {
                mRltCircleBg.setBackgroundResource(R.drawable.shape_answer_true);
                mIvTrueOrFalse.setImageResource(R.mipmap.icon_true);
                mIvTrueOrFalse.setVisibility(View.VISIBLE);
            } else if (data.selectedPosition == position) {
                mIvTrueOrFalse.setVisibility(View.VISIBLE);
                mIvTrueOrFalse.setImageResource(R.mipmap.icon_false);
                mRltCircleBg.setBackgroundResource(R.drawable.shape_answer_false);
            } else {
                // Rows that are neither correct nor picked are cleared, since a recycled holder
                // may still carry an earlier mark.
                mRltCircleBg.setBackgroundResource(0);
                mIvTrueOrFalse.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * May stay null, in which case taps only update the marks.
     */
    public OnItemClickListenrn onItemClickListenrn;

    public void setOnItemClickListenrn(OnItemClickListenrn onItemClickListenrn) {
        this.onItemClickListenrn = onItemClickListenrn;
    }

    public interface OnItemClickListenrn {
        void onClickitem(boolean isTrue);
    }
}
