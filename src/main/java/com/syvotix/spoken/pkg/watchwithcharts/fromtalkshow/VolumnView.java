/*
 * Fills the whole view with a translucent black backdrop, then draws a white bar from the left
 * edge whose width is the progress percentage of the view's width.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A volume bar: the filled share of the width is the progress, 0 to 100.
 */
public class VolumnView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public VolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float percent) {
        progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // The progress is used as given, with no clamping. For example, 50 on a 200 px wide view
        // fills 100 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
