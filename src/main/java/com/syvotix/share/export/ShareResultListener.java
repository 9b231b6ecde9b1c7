/*
 * Receives the outcome of a share for each platform, with the SDK action code and, on success, the
 * SDK result map.
 */
package com.syvotix.share.export;

import java.util.HashMap;

public interface ShareResultListener {

    void onSuccess(PlatformProxy platform, int action, HashMap<String, Object> res);

    void onCancel(PlatformProxy platform, int action);

    void onError(PlatformProxy platform, int action, Throwable t);
}
