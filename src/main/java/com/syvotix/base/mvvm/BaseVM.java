/*
 * Holds the screen the model reports to. BaseVA attaches it on creation, and each report method
 * forwards to that screen only while one is attached, so calls made before attach or after
 * onCleared are dropped.
 */
package com.syvotix.base.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * A view model that reports its load states to the screen it is attached to.
 */
public class BaseVM extends AndroidViewModel {
    private IView mView;

    public BaseVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Package-private, so only BaseVA attaches. A later attach replaces the earlier screen, as
     * when a recreated activity gets the same kept model.
     */
    void attach(IView view) {
        mView = view;
    }

    @Override
    protected void onCleared() {
        // Drops the screen so the model keeps no finished activity.
        mView = null;
    }

    /**
     * The load state carries no message.
     */
    public void loading() {
        if (mView != null) {
            mView.loading(null);
        }
    }

    public void loadedData() {
        if (mView != null) {
            mView.loadedData();
        }
    }

    public void loadedNull(String msg) {
        if (mView != null) {
            mView.loadedNull(msg);
        }
    }

    public void loadedErr(String msg) {
        if (mView != null) {
            mView.loadedErr(msg);
        }
    }
}
