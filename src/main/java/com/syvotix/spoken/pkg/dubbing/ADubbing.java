/*
 * Opens the dubbing screen for one course page and wires the video, the sentence controller and
 * the sentence pager together once that page arrives. start posts the CourseFirstPage on the event
 * bus and only then launches the activity, so initView gets the page from a sticky observer rather
 * than from the Intent. The video helper drives the c_video view from VideoUrl. The control helper
 * wraps it with VideoID and VideoDetail, and the dubbing helper hands that controller to the
 * adv_pager view.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VMDubbing;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 口语配音-视频
 */
public class ADubbing extends BaseVAChild<VMDubbing> {
    /**
     * Event key shared by start and initView; the post and the sticky observe must use the same
     * string or the page never arrives.
     */
    public static final String keyCourseFirstPage = "CourseFirstPage";

    private VDubbingVideoHelper mVVideoHelper;
    private VDubbingHelper mVDubbingHelper;

    public static void start(CourseFirstPage firstPage) {
        Intent intent = new Intent(Utils.getApp(), ADubbing.class);
        // Posted before startActivity, while the activity does not exist yet, which is why
        // initView observes it as sticky.
        EventUtil.getInstance().post(keyCourseFirstPage, firstPage);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.spoken_a_dubbing;
    }

    @Override
    protected String getTitleCus() {
        return null;
    }

    @Override
    public void onDebouncingClick(View v) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The observer is bound to this activity's lifecycle. Both helper fields stay null until a
        // page is delivered, and each later delivery builds them again.
        EventUtil.getInstance().observeSticky(keyCourseFirstPage, this, new Observer<CourseFirstPage>() {
            @Override
            public void onChanged(CourseFirstPage firstPage) {

                mVVideoHelper = new VDubbingVideoHelper(firstPage.VideoUrl, ADubbing.this, contentView.findViewById(R.id.c_video));
                VDubbingVideoCtrlHelper videoCtrlHelper = new VDubbingVideoCtrlHelper(firstPage.VideoID, firstPage.VideoDetail, mVVideoHelper);
                mVDubbingHelper = new VDubbingHelper(videoCtrlHelper, contentView.findViewById(R.id.adv_pager));

                // Single-debounced, so rapid taps on this button reach ADubbingResult.start4Result
                // once.
                ClickUtils.applySingleDebouncing(contentView.findViewById(R.id.other_start_learn2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADubbingResult.start4Result();
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void loading(String msg) {
    }

    @Override
    public void loadedData() {
    }

    @Override
    public void loadedErr(String msg) {

    }

    @Override
    public void loadedNull(String msg) {

    }

}
