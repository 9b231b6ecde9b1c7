package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's life-cycle callback (the library can't be had here). The stand-in calls
 * onCreated, beforeShow, onShow, beforeDismiss, onDismiss and onBackPressed (true keeps the popup
 * open); it follows neither the keyboard nor drags, so it never calls the last two.
 */
public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    boolean onBackPressed(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);
}
