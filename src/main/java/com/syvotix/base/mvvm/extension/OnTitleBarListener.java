/*
 * Callbacks for title bar left, title and right clicks.
 */
package com.syvotix.base.mvvm.extension;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
