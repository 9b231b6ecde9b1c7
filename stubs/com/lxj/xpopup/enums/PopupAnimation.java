package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup's show animations (the library can't be had here): the one the app asks for.
 */
public enum PopupAnimation {
    /** the content slides down from above the screen */
    TranslateFromTop
}
