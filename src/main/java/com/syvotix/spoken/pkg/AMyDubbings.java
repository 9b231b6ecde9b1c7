/*
 * Lists the user's own spoken-practice records inside a ViewChange container, using status 220 for
 * data, 221 for failure and 222 for empty. The model's getMySpoken result arrives on keySpokenMine
 * and is shown as 220, while the load callbacks switch to 221 or 222.
 */
package com.syvotix.spoken.pkg;

import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.standard.interaction.ViewChange;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public class AMyDubbings extends BaseVAChild<VMDubbing> {

    private ViewChange.Holder mViewChange;

    public static void start() {
        ActivityUtils.startActivity(AMyDubbings.class);
    }

    @Override
    protected String getTitleCus() {
        return "我的口语";
    }

    @Override
    public void loading(String msg) {
    }

    @Override
    public void loadedNull(String msg) {
        mViewChange.showStatus(222);
    }

    @Override
    public void loadedErr(String msg) {
        mViewChange.showStatus(221);
    }

    @Override
    public void loadedData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.framecontainer;
    }

    @Override
    public void initView(Bundle mSavedInstanceState, View v) {
        // The action receives the status whose button was pressed: on the empty state it opens the
        // home screen, otherwise it retries the load.
        mViewChange = ViewChange.from(new AMyDubbingsAdapter()).wrap(v.findViewById(R.id.c)).withAction((Integer code) -> {
            if (code == 222) {
                ADubHome.start();
            } else {
                getModelDefaultOfA().getMySpoken();
            }
        });
        EventUtil.getInstance().observe(VMDubbing.keySpokenMine, this, (List<NewHistory.GetJsonBean> list) -> {
            mViewChange.withData(list).showStatus(220);
        });
        // Loads after the container and observer exist, so the callbacks have a holder to update.
        getModelDefaultOfA().getMySpoken();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onDebouncingClick(View v) {

    }
}
