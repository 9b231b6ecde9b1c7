package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek's SDK entry (speech evaluation can't be had here): registers the app once;
 * {@link SpeechEvaluator#createEvaluator} answers null until this has been called.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
