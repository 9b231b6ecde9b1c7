package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, as the display shows it now, and dp to px.
 */
public class DensityUtils {

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }
}
