package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's listener (the library can't be had here): an input popup was confirmed
 * with the text typed in.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
