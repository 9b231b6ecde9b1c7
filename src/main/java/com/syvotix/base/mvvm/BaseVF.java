/*
 * A fragment base class. onCreateView inflates the layout unattached, since the fragment manager
 * does the attaching. onViewCreated then calls initView with that view, followed by doBusiness, so
 * business code can count on views being set up. applyDebouncingClickListener routes clicks on the
 * given views to onDebouncingClick.
 */
package com.syvotix.base.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;

/**
 * A fragment screen: inflates {@link #getLayoutId()}, then runs initView and doBusiness.
 */
public abstract class BaseVF extends Fragment implements IView {
    /**
     * One listener shared by every view passed to applyDebouncingClickListener; onDebouncingClick
     * tells them apart by the view.
     */
    private final View.OnClickListener mClickListener = this::onDebouncingClick;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 gives no view, and then Android skips onViewCreated, so neither
        // initView nor doBusiness runs.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState, view);
        doBusiness();
    }

    protected void applyDebouncingClickListener(View... views) {
        ClickUtils.applySingleDebouncing(views, mClickListener);
    }
}
