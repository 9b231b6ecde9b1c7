package com.syvotix.standard.interaction.rv.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.syvotix.standard.interaction.rv.ViewHolder;

/**
 * Shows the items of one class in a {@link MultiTypeAdapter}: inflates its layout and binds an
 * item in {@link #convert}.
 */
public abstract class BaseItemViewBinder<T> {
    private final int mLayoutId;

    public BaseItemViewBinder(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item);

    ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }
}
