package com.syvotix.share.export;

/**
 * Supplies share content for each picked platform, and the implementation dereferences the
 * returned Params, so it must be non-null.
 */
public interface ShareInterceptor {

    ShareData.Params intercept(PlatformProxy platformProxy);

}
