/*
 * Shows a volume level in a custom toast near the bottom of the screen. The toast and its
 * VolumnView are built on the first show and reused, so each later call only sets the progress and
 * shows the toast again.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.syvotix.spoken.pkg.R;

public class VolumnController {
    private final Context context;
    private Toast toast;
    private VolumnView volumnView;

    public VolumnController(Context context) {

        this.context = context;
    }

    public void show(float progress) {
        if (toast == null) {
            toast = new Toast(context);
            View v = LayoutInflater.from(context).inflate(R.layout.vv, null);
            volumnView = v.findViewById(R.id.volumnView);
            toast.setView(v);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        volumnView.setProgress(progress);
        toast.show();

    }


}
