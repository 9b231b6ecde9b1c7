/*
 * Fragment that inflates the course_fimg layout; initView passes the root view to initRv, which
 * adds nothing, and its other lifecycle and load callbacks have empty bodies.
 */
package com.syvotix.course.pkg;

import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.BaseVF;

public class FImg extends BaseVF {
    @Override
    public int getLayoutId() {
        return R.layout.course_fimg;
    }

    @Override
    public void onDebouncingClick(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initRv(rootView);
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

    private void initRv(View rootView) {

    }
}
