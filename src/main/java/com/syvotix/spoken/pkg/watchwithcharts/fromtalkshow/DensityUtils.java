package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels as held upright (the width the shorter side), whatever the orientation
 * now, and dp to px. Callers swap the two in landscape.
 */
public class DensityUtils {

    public static int getWidthInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getHeightInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dip2px(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }
}
