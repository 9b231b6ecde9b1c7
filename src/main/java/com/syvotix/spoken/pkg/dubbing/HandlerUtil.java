package com.syvotix.spoken.pkg.dubbing;

import android.os.Handler;
import android.os.Message;

/**
 * Sends messages to a handler that may be absent: players built without a handler pass null, and
 * their messages are dropped.
 */
public class HandlerUtil {

    public static void sendMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }
}
