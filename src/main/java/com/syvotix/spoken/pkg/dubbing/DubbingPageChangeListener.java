/*
 * Relays ViewPager events to the adapter. While a page is being dragged, the video is paused and
 * recording playback is stopped. When a page settles, it is bound and the video is sent back to
 * its sentence's start.
 */
package com.syvotix.spoken.pkg.dubbing;

import androidx.viewpager.widget.ViewPager;

final class DubbingPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  private final DubbingPagerAdapter mAdvAdapter;

  public DubbingPageChangeListener(DubbingPagerAdapter advAdapter)
  {
    this.mAdvAdapter = advAdapter;
  }

  public void onPageScrollStateChanged(int state)
  {
  }
  /**
   * Called on every scroll frame, so pauseVideo and stopRecordPlay run many times during one
   * swipe.
   */
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    this.mAdvAdapter.pauseVideo();
    this.mAdvAdapter.stopRecordPlay();
  }

  public void onPageSelected(int position)
  {
    // Runs before playVideo so the controller already holds the new sentence's start and pause
    // times when seek2Start is called.
    this.mAdvAdapter.initCurrView(position);
    this.mAdvAdapter.playVideo(position);
  }
}
