package com.syvotix.base.mvvm;

import android.os.Bundle;
import android.view.View;

/**
 * A screen: its layout, its set-up, and the load states its view model reports.
 */
public interface IView {
    /**
     * @return the layout to inflate, 0 for none
     */
    int getLayoutId();

    void initView(Bundle savedInstanceState, View contentView);

    void doBusiness();

    void onDebouncingClick(View v);

    void loading(String msg);

    void loadedData();

    void loadedErr(String msg);

    void loadedNull(String msg);
}
