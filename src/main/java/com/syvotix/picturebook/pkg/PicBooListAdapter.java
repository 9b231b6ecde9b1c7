/*
 * Binds BookPicBean cards into a RecyclerView grid: each card shows its cover, its names and a
 * level badge, and a tap opens PicBookPassActivity with the book and the series name. An empty or
 * null list becomes one placeholder row. getItemCount, getItemViewType and onBindViewHolder all
 * branch on the same list state, so they agree on which rows are placeholders.
 */
package com.syvotix.picturebook.pkg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.standard.image.ImageLoaderUtil;
import com.blankj.utilcode.util.ClickUtils;

import java.util.List;

class PicBooListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * limit caps the row count when it is positive; at 0, the default, every book is shown.
     */
    private int limit;
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_NOMAL = 0;
    private List<BookPicBean> mDatas;
    public Context mContext;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private String seriesName;

    public PicBooListAdapter(Context mContext, List<BookPicBean> mDatas, String seriesName) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.seriesName = seriesName;
    }

    public PicBooListAdapter(Context mContext, List<BookPicBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOMAL) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_bookpic_list_new, parent, false);
            return new VHolder(view);
        } else {
            // The placeholder row is a bare TextView created in code rather than inflated.
            return new EmptyHolder(new TextView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            ((EmptyHolder) holder).tvEmpty.setText("暂无绘本");
        } else {
            VHolder vHolder = (VHolder) holder;
            BookPicBean bean = mDatas.get(position);
            String PImgPath = bean.PImgPath;
            // relative paths are resolved against the image host
            if (PImgPath.contains("http")) {
                ImageLoaderUtil.getInstance().load(mContext, vHolder.ivBg, PImgPath);
            } else {
                ImageLoaderUtil.getInstance().load(mContext, vHolder.ivBg, "https://api.picturebook.example" + PImgPath);
            }
            vHolder.tvName.setText(bean.PName);
            // The lambda captures this bean, and each bind sets a new listener, so a recycled
            // holder never opens the book it showed before.
            ClickUtils.applySingleDebouncing(vHolder.itemView, view -> PicBookPassActivity.start(bean, seriesName));
            vHolder.mTvEnName.setText(TextUtils.isEmpty(bean.PName_En) ? "" : bean.PName_En);
            // The three known level strings each pick a badge drawable. Any other non-empty level
            // shows its text on whatever background the recycled view last had, and an empty level
            // hides the badge.
            if (!TextUtils.isEmpty(bean.PLevel)) {
                vHolder.tvGrade.setVisibility(View.VISIBLE);
                if (bean.PLevel.equals("初级")) {
                    vHolder.tvGrade.setBackgroundResource(R.drawable.spoken_bg_diffi_prime);
                } else if (bean.PLevel.equals("中级")) {
                    vHolder.tvGrade.setBackgroundResource(R.drawable.spoken_bg_diffi_mid);
                } else if (bean.PLevel.equals("高级")) {
                    vHolder.tvGrade.setBackgroundResource(R.drawable.spoken_bg_diffi_high);
                }
                vHolder.tvGrade.setText(bean.PLevel);
            } else {
                vHolder.tvGrade.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With limit 0, an empty list still reports 1 row so the placeholder shows. With a
        // positive limit the count is min(size, limit): limit 4 with 6 books gives 4, and an empty
        // list gives 0, so no placeholder appears.
        if (limit == 0) {
            return mDatas == null || mDatas.size() == 0 ? 1 : mDatas.size();
        } else {
            if (mDatas != null && mDatas.size() != 0) {
                return mDatas.size() >= limit ? limit : mDatas.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before the RecyclerView shows
     * the new list.
     */
    public void setList(List<BookPicBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from whether the whole list is empty, not from the position, so all rows
        // share one type at any moment.
        if (mDatas == null || mDatas.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NOMAL;
        }
    }

    /**
     * Looks up the four card views once, so binding does not have to search the view hierarchy.
     */
    class VHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvName, tvGrade, mTvEnName;

        VHolder(View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_bg);
            tvName = itemView.findViewById(R.id.tv_name);
            tvGrade = itemView.findViewById(R.id.tv_grade);
            mTvEnName = itemView.findViewById(R.id.tv_en_name);


        }
    }

    /**
     * The item view itself is the TextView, cast once here.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        ImageView ivEmpty;
        TextView tvEmpty;

        EmptyHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView;

        }
    }

}
