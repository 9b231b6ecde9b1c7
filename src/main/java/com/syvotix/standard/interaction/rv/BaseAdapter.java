/*
 * Adapter for a RecyclerView with one row layout. Rows are inflated from that layout into the
 * shared ViewHolder, and each bind passes the item at that position to the subclass's convert. The
 * list is kept by reference, so changes to it show only after a notify call. setData swaps in a
 * new list and refreshes all rows.
 */
package com.syvotix.standard.interaction.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of one row layout: each item is bound by {@link #convert}.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final int mLayoutId;
    private final Context mContext;
    private List<T> mDatas;

    public BaseAdapter(@LayoutRes int layoutId, List<T> datas, Context context) {
        mLayoutId = layoutId;
        // A null list becomes an empty one, so counting and binding never meet null.
        mDatas = datas == null ? new ArrayList<>() : datas;
        mContext = context;
    }

    protected abstract void convert(@NonNull ViewHolder holder, T item, int position);

    /**
     * Shows another list.
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When no context was given, the parent's context inflates the row.
        Context context = mContext == null ? parent.getContext() : mContext;
        // Passing false lets RecyclerView attach the row itself; the parent only supplies the
        // layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
