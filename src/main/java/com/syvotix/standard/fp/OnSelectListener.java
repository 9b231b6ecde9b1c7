/*
 * Callback reporting a selection as its position and its string.
 */
package com.syvotix.standard.fp;

public interface OnSelectListener {

    void onSelect(int position, String string);

}
