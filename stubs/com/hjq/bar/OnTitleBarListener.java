package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for TitleBar's listener (the TitleBar library can't be had here): the three parts of
 * the bar that can be tapped.
 */
public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
