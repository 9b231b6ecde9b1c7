package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round loading spinner shown while the dub uploads.
 */
public class CircularProgress extends ProgressBar {

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
