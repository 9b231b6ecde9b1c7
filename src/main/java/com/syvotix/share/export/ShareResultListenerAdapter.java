/*
 * Listener that only logs each share outcome, with its action code, at error level. Subclasses can
 * override just the callbacks they need.
 */
package com.syvotix.share.export;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;

public class ShareResultListenerAdapter implements ShareResultListener {
    @Override
    public void onSuccess(PlatformProxy platform, int action, HashMap<String, Object> res) {
        LogUtils.e("分享成功 "+action+" "+res);
    }

    @Override
    public void onCancel(PlatformProxy platform, int action) {
        LogUtils.e("分享取消 "+action);
    }

    @Override
    public void onError(PlatformProxy platform, int action, Throwable t) {
        LogUtils.e("分享错误 "+action+" "+t);
    }
}
