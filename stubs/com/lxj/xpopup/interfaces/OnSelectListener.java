package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's listener (the library can't be had here): a list popup's row was chosen.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
