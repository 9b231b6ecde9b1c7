package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's listener (the library can't be had here): a confirm popup's cancel button
 * was tapped.
 */
public interface OnCancelListener {
    void onCancel();
}
