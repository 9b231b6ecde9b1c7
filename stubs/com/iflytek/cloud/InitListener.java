package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's engine init callback (the app passes null).
 */
public interface InitListener {
    void onInit(int code);
}
