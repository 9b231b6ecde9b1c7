/*
 * A ViewPager that, after setScroll(false), neither intercepts nor handles touches, so a swipe
 * cannot change the page while child views still get their touches. setScroll(true) restores
 * normal paging.
 */
package com.syvotix.standard.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, e.g. while a page records.
 */
public class MyIntercpteViewPager extends ViewPager {

    /**
     * Touch paging is on by default.
     */
    private boolean scroll = true;

    public MyIntercpteViewPager(Context context) {
        super(context);
    }

    public MyIntercpteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
