/*
 * Reads the display size in pixels from the window manager's default display, and derives a list
 * item gap as a fraction of the width.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;

/**
 * 屏幕相关辅助类
 */
@Deprecated
public class ScreenUtils {
    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // When the window manager is unavailable the metrics stay at their defaults, so both size
        // methods return 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            LogUtils.e("wm == null");
        }
        return outMetrics.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm == null) {
            LogUtils.e("wm == null");
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * 获得列表 item 间隔
     *
     * @param ratio   占屏幕宽度的比例
     */
    public static int getSpaceWith(double ratio, Context context) {
        // The product is truncated toward zero; for example, width 1080 with ratio 0.033 gives
        // 35.64, returned as 35.
        return (int) (getScreenWidth(context) * ratio);
    }

}
