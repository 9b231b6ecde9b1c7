/*
 * Callback that ButtomShareView calls with share type 1 or 2, plus an argument-free onDismiss.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

public interface OnShardClickListener {
    /**
     * 点击分享的布局改变隐藏/分享
     */
    void clickShardItem(int type);

    /**
     * dismiss
     */
    void onDismiss();
}
