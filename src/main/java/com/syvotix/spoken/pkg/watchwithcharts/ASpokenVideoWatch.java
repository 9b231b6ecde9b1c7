/*
 * Screen that plays a dubbing video with its challenge chart underneath. initView subscribes to
 * the detail event first and then asks the view model to load the video by id. When the detail
 * arrives, the observer builds the video helper, then the controller helper that wraps it, then
 * the chart helper that uses the controller, in that order. The start-practice button then opens
 * the dubbing screen with the same question info.
 */
package com.syvotix.spoken.pkg.watchwithcharts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.DubVideoDetilsBeans;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.spoken.pkg.dubbing.ADubbing;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 功能: 看视频，听录音和榜单
 */
public class ASpokenVideoWatch extends BaseVAChild<VMDubbing> {

    /**
     * Launches from the application context and passes the id as the "videoId" extra, which
     * initView reads back.
     */
    public static void start(int videoId) {
        Intent intent = new Intent(Utils.getApp(), ASpokenVideoWatch.class);
        intent.putExtra("videoId", videoId);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.spoken_a_spokenvideowatch;
    }

    private VVideoHelper mVVideoHelper;
    private VChartsHelper mVchartsHelper;

    @Override
    public void initView(Bundle bundle, View contentView) {

        // Registered before getVideoAndCharts is called below, with this activity as lifecycle
        // owner, so a detail posted under keySpokenGetDubDetail reaches this observer.
        EventUtil.getInstance().observe(VMDubbing.keySpokenGetDubDetail, this, new Observer<DubVideoDetilsBeans>() {
            @Override
            public void onChanged(DubVideoDetilsBeans data) {
                // 加载视频，存有一个控制视频的Helper（用户音跟原音）
                mVVideoHelper = new VVideoHelper(data.QuestionInfo.VideoDetail, data.QuestionInfo.VideoSrt, data.QuestionInfo.VideoTitle,data.QuestionInfo.VideoUrl, ASpokenVideoWatch.this,
                        contentView. <FrameLayout>findViewById(R.id.c_video)
                );
                // The controller's constructor registers itself on mVVideoHelper and inflates its
                // controls into the same c_video container, so it can only be built once
                // mVVideoHelper exists.
                VVideoControllerHelper controllerHelper = new VVideoControllerHelper(mVVideoHelper);

                // 加载 类似图表页的榜单
                mVchartsHelper = new VChartsHelper(controllerHelper);
                mVchartsHelper.initView(data, contentView);

                // 加载 开始练习的按钮
                ClickUtils.applySingleDebouncing(contentView.findViewById(R.id.other_start_learn2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADubbing.start(data.QuestionInfo);
                    }
                });
            }
        });

        // Starts the load, and the result comes back through the observer above. Without the
        // extra, id 0 is requested.
        getModelDefaultOfA().getVideoAndCharts(getIntent().getIntExtra("videoId", 0));
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected String getTitleCus() {
        return "口语配音";
    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedErr(String tag) {

    }

    @Override
    public void loadedNull(String tag) {

    }

    @Override
    public void loading(String tag) {

    }

    @Override
    public void onDebouncingClick(View v) {

    }
}
