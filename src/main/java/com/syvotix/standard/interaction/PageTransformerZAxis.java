/*
 * ViewPager page transform for a stacked-card look. Pages left of centre (position -1 to 0) slide
 * at half speed and rotate. Pages to the right are pulled back over the centre and shrink. On
 * Lollipop and above each page view must be a CardView, whose elevation follows the position.
 * Below Lollipop a simpler fade-and-scale stack is used.
 */
package com.syvotix.standard.interaction;

import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager移除图层 将左右滑动转为z轴平移+旋转效果
 */

public class PageTransformerZAxis implements ViewPager.PageTransformer {
    private static final float SCALE_XY = 0.9f;
    private static final float TRANSLATION_X = 0.1f;
    private static final float TRANSLATION_X_9 = 0.9f;
    private static final float MIN_SCALE = 0.75f;
    private static final int ELEVATION = 6;

    @Override
    public void transformPage(View view, float position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int width = view.getWidth();
            final int height = view.getHeight();
            // 卡片阴影随位置变化
            CardView cardView = (CardView) view;
            // At position 0 the elevation is 6, at 1 it is 5, and at -1 it is 7.
            float elevation = ELEVATION - position;
            cardView.setCardElevation(Math.abs(elevation) > 0 ? Math.abs(elevation) : 0);
            // Pages further left than one full width are hidden.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 0) {
                //滑动页面的透明度
                view.setAlpha(1);
                // 滑动页面1/2的滑动速率
                view.setTranslationX(-width * Math.abs(position) * 0.5f);
                //取消所有缩放
                view.setScaleX(1);
                view.setScaleY(1);
                // Position -0.5 rotates by -20 degrees, and -1 by -40.
                view.setRotation(40 * position);
            } else {
                // The -position*width term cancels the pager's offset, keeping the page centred,
                // while a small right shift grows with distance. At position 1 with width 1000,
                // that shift is 1000*0.1*1*0.9 = 90 px.
                view.setTranslationX((float) (-position * width + width * TRANSLATION_X * Math.abs(position) * Math.pow(SCALE_XY, Math.abs(position))));
                // Scale is 0.9 raised to the position: 0.9 at position 1, 0.81 at position 2.
                float scaleFactor = (float) Math.pow(SCALE_XY, Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setRotation(0);
            }
        } else {
            final int width = view.getWidth();
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 0) {
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) {
                view.setAlpha(1 - position);
                // Cancels the pager offset, so the page stays under the current one while it
                // fades.
                view.setTranslationX(width * -position);
                // Scale runs from 1 at position 0 to 0.75 at position 1. At 0.5 it is 0.75 +
                // 0.25*0.5 = 0.875.
                float factor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(factor);
                view.setScaleY(factor);
            } else {
                view.setAlpha(0);
            }
        }
    }
}
