package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Stand-in for XPopup's bottom list (the library can't be had here): a white sheet at the bottom
 * with an optional title and one row per text (its icon on the left when iconIds is given, the
 * checkedPosition row coloured); a tap reports the row and closes the sheet. It is always the plain
 * layout: no caller binds its own, and the sheet is not dragged.
 */
public class BottomListPopupView extends BasePopupView {
    private final CharSequence mTitle;
    private final String[] mData;
    private final int[] mIconIds;
    private final int mCheckedPosition;
    private final OnSelectListener mSelectListener;

    public BottomListPopupView(@NonNull Context context, CharSequence title, String[] data, int[] iconIds,
                               int checkedPosition, OnSelectListener selectListener) {
        super(context);
        mTitle = title;
        mData = data;
        mIconIds = iconIds;
        mCheckedPosition = checkedPosition;
        mSelectListener = selectListener;
        getPopupContentView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected LayoutParams createContentParams(ViewGroup parent) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected View createImplView(ViewGroup parent) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = row(mTitle, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            list.addView(title);
        }
        for (int i = 0; i < mData.length; i++) {
            TextView row = row(mData[i], i == mCheckedPosition ? Color.parseColor("#36B9FF") : Color.DKGRAY);
            if (mIconIds != null) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(mIconIds[i], 0, 0, 0);
            }
            int position = i;
            row.setOnClickListener(v -> {
                if (mSelectListener != null) mSelectListener.onSelect(position, mData[position]);
                dismiss();
            });
            list.addView(row);
        }
        return list;
    }

    private TextView row(CharSequence text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, SizeUtils.dp2px(14), 0, SizeUtils.dp2px(14));
        return row;
    }
}
