/*
 * Delivers an async result for requestCode as either data or a failure message.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

public interface OnBaseCallBack<T> {
    void onSuccess(int requestCode, T data);

    void onFailed(int requestCode, String msg);
}
