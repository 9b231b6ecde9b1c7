/*
 * Shows the spoken-practice home screen. It asks its VMDubbing model for home data, then on the
 * keySpokenHome event splits the result into a featured top video and two grids. The first newest
 * entry drives the top player, title, difficulty badge and heat line. The remaining newest entries
 * and the hot entries go to ApiDubImpl, which also wires the refresh buttons. dataBean is the
 * state shared between the event callback and the watch button click.
 */
package com.syvotix.spoken.pkg;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.VideoActivity;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public class ADubHome extends BaseVAChild<VMDubbing> {

    public static void start() {
        ActivityUtils.startActivity(ADubHome.class);
    }

    @Override
    protected String getTitleCus() {
        return "口语练习";
    }

    @Override
    public int getLayoutId() {
        return R.layout.spoken_a_home;
    }

    @Override
    public void initView(Bundle mSavedInstanceState, View v) {
        // The load is requested before observing; the result arrives later through the
        // keySpokenHome event, bound to this activity's lifecycle.
        getModelDefaultOfA().getSpokenHome();
        EventUtil.getInstance().observe(VMDubbing.keySpokenHome, this, (DubHome homeBeans) -> {

            List<DubHome.VideoListBean.DataBean> newest =  homeBeans.getNewest();
            List<DubHome.VideoListBean.DataBean> hot =  homeBeans.getHot();

            // Entry 0 becomes the featured video and is left out of the newest grid; for example,
            // five newest entries give one top video and items 1 to 4 in the grid.
            dataBean = newest.get(0);
            initTop(v);
            new ApiDubImpl().initRvNewest(findViewById(R.id.rv_newest), newest.subList(1,newest.size()), findViewById(R.id.changeNewest),this);
            new ApiDubImpl().initRvHot(findViewById(R.id.rv_hot), hot, findViewById(R.id.changeHot),this);
        });
    }

    private DubHome.VideoListBean.DataBean dataBean;

    private void initTop(View v) {
        new VHomeVideoHelper(this
                , dataBean.VideoUrl
                , dataBean.VideoImg
                , (FrameLayout) v.findViewById(R.id.c_video));
        ((TextView)findViewById(R.id.name)).setText(dataBean.VideoTitle);

        int pic;
        String level;


        // Uses the same banding as the grid items: 0 to 2 is primary, 3 to 4 is mid, and anything
        // else is high, so Difficulty 3 shows the mid drawable with 中级.
        switch (dataBean.Difficulty){
            case 0:
            case 1:
            case 2:
                pic = R.drawable.spoken_bg_diffi_prime;
                level = "初级";
                break;
            case 3:
            case 4:
                pic = R.drawable.spoken_bg_diffi_mid;
                level = "中级";
                break;

            default:
                pic = R.drawable.spoken_bg_diffi_high;
                level = "高级";
        }
        TextView difficulty = ((TextView)findViewById(R.id.difficulty));
        difficulty.setText(level);
        difficulty.setBackgroundResource(pic);

        TextView manyFinishedTV = (TextView)findViewById(R.id.manyFinished);
        manyFinishedTV.setText(dataBean.Heat + "人已参与");
        manyFinishedTV.setVisibility(View.VISIBLE);

        applyDebouncingClickListener(findViewById(R.id.toWatch));
    }

    @Override
    public void onDebouncingClick(View v) {
        if(v.getId() == R.id.toWatch){
            // Guards clicks made before home data has arrived and set dataBean.
            if(dataBean != null){
                VideoActivity.start(dataBean.VideoTitle, dataBean.VideoID);
                VMDubbing.upHeat(dataBean.VideoID);
            }
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void loadedNull(String msg) {

    }

    @Override
    public void loadedErr(String msg) {

    }

    @Override
    public void loadedData() {

    }
}
