/*
 * ImageView that clips its drawing to a rectangle with chosen rounded corners. The constructor
 * reads from XML attributes which corners to round and one radius, and stores them in an
 * eight-value radii array. onDraw clips the canvas to that shape before the image is drawn.
 */
package com.syvotix.standard.interaction;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.syvotix.standard.R;

public class RoundRectImageView extends AppCompatImageView {
    /**
     * Holds x and y radii per corner in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. A pair left at zero keeps that corner square.
     */
    private final float[] radii=new float[8];
    private final float radius;

    public RoundRectImageView(@NonNull Context context) {
        this(context,null);
    }

    public RoundRectImageView(@NonNull Context context, @Nullable  AttributeSet attributeset){
        this(context,attributeset,0);
    }

    public RoundRectImageView(@NonNull Context context, @Nullable  AttributeSet  attributeset,int defStyleAttr){
        super(context, attributeset, defStyleAttr);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attributeset, R.styleable.RoundRectImageView);

//        顺时针
        boolean left_top=a.getBoolean(R.styleable.RoundRectImageView_round_left_top, false);
        boolean right_top=a.getBoolean(R.styleable.RoundRectImageView_round_right_top, false);
        boolean right_bottom=a.getBoolean(R.styleable.RoundRectImageView_round_right_bottom, false);
        boolean left_bottom=a.getBoolean(R.styleable.RoundRectImageView_round_left_bottom, false);
        boolean global=a.getBoolean(R.styleable.RoundRectImageView_round_all,false);
        // getDimension returns pixels, so the fallback 8 is 8 px, not scaled for density. An XML
        // value such as 8dp is converted to pixels.
        radius = a.getDimension(R.styleable.RoundRectImageView_radius,8);

        // Values are copied to locals first, since the TypedArray cannot be read after recycle.
        a.recycle();
        // round_all overrides the four per-corner flags.
        if (global){
            for (int j=0;j<radii.length;j++){
                radii[j]=radius;
            }
        }else{
            if (left_top){
                radii[0]=radii[1]=radius;
            }
            if (right_top){
                radii[2]=radii[3]=radius;
            }
            if (right_bottom){
                radii[4]=radii[5]=radius;
            }
            if (left_bottom){
                radii[6]=radii[7]=radius;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and rect are rebuilt each frame from the current size, so a resized view clips
        // correctly.
        final Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        path.addRoundRect(new RectF(0,0,w,h), radii, Path.Direction.CW);
        // Clipping before super.onDraw limits the image to the rounded shape. The background,
        // drawn earlier by View.draw, is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
