package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of one activity's window on the 0 to 255 scale. Until the window has its own value
 * the system setting is read.
 */
public class LightnessController {

    public static int getLightness(Activity activity) {
        float own = activity.getWindow().getAttributes().screenBrightness;
        if (own >= 0) {
            return Math.round(own * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setLightness(Activity activity, int lightness) {
        int value = Math.max(0, Math.min(255, lightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
