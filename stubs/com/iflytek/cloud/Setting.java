package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's log setting: whether the evaluator stand-in logs its sessions.
 */
public class Setting {

    static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
