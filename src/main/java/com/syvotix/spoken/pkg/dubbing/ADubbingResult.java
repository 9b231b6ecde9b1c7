/*
 * Result screen for spoken dubbing: it inflates spoken_a_dubbingresult and supplies its own title.
 * Its lifecycle and loading hooks are all empty, so the base class drives everything this screen
 * shows.
 */
package com.syvotix.spoken.pkg.dubbing;

import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.spoken.pkg.R;

/**
 * 口语配音-结果
 */
public class ADubbingResult extends BaseVAChild {

    @Override
    public int getLayoutId() {
        return R.layout.spoken_a_dubbingresult;
    }

    @Override
    protected String getTitleCus() {
        // A non-null custom title, unlike ADubbing, which returns null here.
        return "口语配音";
    }

    public static void start4Result() {

    }

    @Override
    public void onDebouncingClick(View v) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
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
