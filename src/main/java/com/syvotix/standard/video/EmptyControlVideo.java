/*
 * A full-screen-style player view that loads its own layout, blocks horizontal touch-seeking in
 * full screen and ignores double taps. Its cover methods do nothing, so the helper's cover calls
 * have no visible effect when this class is the player.
 */
package com.syvotix.standard.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.syvotix.standard.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

@SuppressLint("ViewConstructor")
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    //全屏关闭触摸快进
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The parent handles the move first, and clearing mChangePosition afterwards overrides
        // what it decided for this move.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
    }

    @Override
    protected void touchDoubleUp() {

    }

    public void goneCover() {
    }

    public void showCover(String coverUrl, boolean withCache) {
    }
}
