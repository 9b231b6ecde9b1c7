package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.spoken.pkg.R;

/**
 * The standard player with a second start button in its bottom bar (iv_start), and its start click
 * open to the dubbing screen.
 */
public class NewStandardGSYVideoPlayer2 extends StandardGSYVideoPlayer {

    public NewStandardGSYVideoPlayer2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public NewStandardGSYVideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewStandardGSYVideoPlayer2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.spoken_video_player2;
    }

    public ImageView getBottomStartView() {
        return findViewById(R.id.iv_start);
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }
}
