/*
 * Activity that shows a list of series entries as a grid. start posts the list to EventUtil under
 * "keyGoodlookinghome" and then launches the activity. initView observes that same key with
 * observeSticky, so the posted list can still be delivered to the activity that was started after
 * the post. Each delivered list goes into the ViewChange holder with status 220, which
 * AHomeGoodlookingAdapter turns into the grid. The title bar reads "拓展课程".
 */
package com.syvotix.goodlooking.pkg;

import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.goodlooking.export.AppvestlistDTO;
import com.syvotix.standard.interaction.ViewChange;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public class AHomeGoodlooking extends BaseVAChild {
    private ViewChange.Holder mViewChange;

    public static void start(List<AppvestlistDTO> data) {
        // The post happens before startActivity, so the list is already waiting under the key when
        // initView subscribes.
        EventUtil.getInstance().post("keyGoodlookinghome", data);
        ActivityUtils.startActivity(AHomeGoodlooking.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.framecontainer;
    }

    @Override
    public void onDebouncingClick(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The ViewChange holder owns the R.id.c container and asks AHomeGoodlookingAdapter for the
        // view to show for each status.
        mViewChange = ViewChange.from(new AHomeGoodlookingAdapter()).wrap(rootView.findViewById(R.id.c));
        // 220: 数据加载成功状态
        EventUtil.getInstance().observeSticky("keyGoodlookinghome", this, data -> {
            mViewChange.withData(data).showStatus(220);
        });
    }

    @Override
    public void loading(String tag) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedErr(String message) {

    }

    @Override
    public void loadedNull(String tag) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected String getTitleCus() {
        return "拓展课程";
    }
}
