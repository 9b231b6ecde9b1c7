package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's popup settings (the library can't be had here). One builder's popups share
 * it, so a setting made after asXxx() still reaches the popup it returned.
 */
public class PopupInfo {
    public View atView;
    public PopupPosition popupPosition;
    public int offsetX;
    public Boolean hasShadowBg = true;
    public int maxWidth;
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public XPopupCallback xPopupCallback;
    public PopupAnimation popupAnimation;
}
