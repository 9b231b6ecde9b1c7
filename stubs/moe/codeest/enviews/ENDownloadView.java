package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for ENViews' download animation (the library can't be had here): a spinning progress
 * bar; reset() puts it back to its start, shown and spinning.
 */
public class ENDownloadView extends ProgressBar {
    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        setIndeterminate(true);
    }
}
