/*
 * Sets up the dubbing ViewPager with a Z-axis page transformer, an adapter built from the
 * controller's video list, and a page-change listener created from that same adapter. Recording
 * callbacks from the adapter turn swiping off and back on. A lifecycle observer removes the
 * listener on ON_DESTROY.
 */
package com.syvotix.spoken.pkg.dubbing;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager.widget.ViewPager;

import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.MyIntercpteViewPager;
import com.syvotix.standard.interaction.PageTransformerZAxis;

/**
 * 视频区域
 */
class VDubbingHelper extends BaseVHelper {
    private MyIntercpteViewPager mAdvPager = null;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = null;

    public VDubbingHelper(VDubbingVideoCtrlHelper mVVideoCtrlHelper, MyIntercpteViewPager adv) {
        super(mVVideoCtrlHelper.getLifeCycleOwner());
        this.mAdvPager = adv;
        mAdvPager.setPageTransformer(false, new PageTransformerZAxis());
        // Keeps half the list alive on each side through integer division, e.g. 7 entries give 3
        // pages; 0 or 1 entry gives 0, which ViewPager raises to its default of 1.
        mAdvPager.setOffscreenPageLimit(mVVideoCtrlHelper.getVideoDetail().size() / 2);
        mAdvPager.setScroll(true);

        // The lambda reads mOnPageChangeListener only when the event fires, so it still sees the
        // listener that is assigned further down.
        getLifeCycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            switch (event) {
                case ON_DESTROY:
                    mAdvPager.removeOnPageChangeListener(mOnPageChangeListener);
                    break;
            }
        });

        DubbingPagerAdapter pagerAdapter = new DubbingPagerAdapter(mAdvPager.getContext(), mVVideoCtrlHelper, new VoiceRecViewListener() {
            @Override
            public void onStartRec(int position) {
                // Locks swiping while a recording runs so the page being recorded cannot be
                // scrolled away; onEndRec unlocks it.
                mAdvPager.setScroll(false);
            }

            @Override
            public void onEndRec(int position) {
                mAdvPager.setScroll(true);
            }
        });
        mAdvPager.setAdapter(pagerAdapter);
        mOnPageChangeListener = new DubbingPageChangeListener(pagerAdapter);
        mAdvPager.addOnPageChangeListener(mOnPageChangeListener);
    }
}
