package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Stand-in for XPopup's drawer (the library can't be had here): a white panel along the screen's
 * edge named by the builder's popupPosition, the left one when none is given.
 */
public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(@NonNull Context context) {
        super(context);
        getPopupContentView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected LayoutParams createContentParams(ViewGroup parent) {
        PopupPosition position = popupInfo.popupPosition == null ? PopupPosition.Left : popupInfo.popupPosition;
        switch (position) {
            case Right:
                return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END);
            case Top:
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
            case Bottom:
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            default:
                return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START);
        }
    }
}
