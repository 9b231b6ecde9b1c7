package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's full-screen popup (the library can't be had here): the content fills the
 * activity's content area.
 */
public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected LayoutParams createContentParams(ViewGroup parent) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
