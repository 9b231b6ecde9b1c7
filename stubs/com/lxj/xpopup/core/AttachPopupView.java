package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Stand-in for XPopup's attached popup (the library can't be had here): the content box on a white
 * background beside the builder's atView, on the side popupPosition names (below it when none is
 * given), moved right by offsetX.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
        getPopupContentView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected LayoutParams createContentParams(ViewGroup parent) {
        View atView = popupInfo.atView;
        View content = getPopupContentView();
        content.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
        int[] at = new int[2];
        atView.getLocationInWindow(at);
        int[] base = new int[2];
        parent.getLocationInWindow(base);
        int left = at[0] - base[0] + popupInfo.offsetX;
        int top = at[1] - base[1];
        PopupPosition position = popupInfo.popupPosition == null ? PopupPosition.Bottom : popupInfo.popupPosition;
        switch (position) {
            case Top:
                top -= content.getMeasuredHeight();
                break;
            case Bottom:
                top += atView.getHeight();
                break;
            case Left:
                left -= content.getMeasuredWidth();
                break;
            case Right:
                left += atView.getWidth();
                break;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, left);
        params.topMargin = Math.max(0, top);
        return params;
    }
}
