/*
 * Binds the generic callback to plain BaseResponse. It supplies defaults: toasts for failure and
 * empty data, a logged and toasted message for rejected codes, and empty success handlers.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;

import com.syvotix.base.httpretrofit.R;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CallBackForRetrofitChild<T> extends CallBackForRetrofit<T, BaseResponse> {
    @Override
    protected void onFailur(String... err) {
        // Shows the same generic network-error string whatever err holds. The details go only to
        // the log.
        ToastUtils.showLong(R.string.neterrplz);
        LogUtils.e("errMsg: " + Arrays.toString(err));
    }

    @Override
    protected void onElseCode(int code, String msg) {
        super.onElseCode(code, msg);
        // An empty or null server message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }
    }

    @Override
    protected void onSucceed(T object) {
    }

    @Override
    protected void onSuccesss(ArrayList<T> list) {
    }

    @Override
    protected void onNullData() {
        ToastUtils.showShort(R.string.nodatanow);
    }

    /***
     * use it to decide if we can do next
     *
     * @return can we do next
     */
    protected boolean canRequest() {
        return true;
    }

    /***
     * if method canRequest return false ,you'd better hide some animations
     */
    protected abstract void cantRequest(int... id);

    public void onBeforeRequest() {
    }

}
