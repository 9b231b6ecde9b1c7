/*
 * Single callback that passes a selected page's position as an int.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

/**
 * 监听ViewPager界面变化
 */
public interface ViewPageSelectedListener {
    void onPageSelected(int position);
}
