package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's listener (the library can't be had here): a confirm popup's confirm button
 * was tapped.
 */
public interface OnConfirmListener {
    void onConfirm();
}
