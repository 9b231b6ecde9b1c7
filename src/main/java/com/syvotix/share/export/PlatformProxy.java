/*
 * Wraps a platform name string, so that interceptors and result listeners receive it without any
 * SDK types.
 */
package com.syvotix.share.export;

public class PlatformProxy {

    public String getNamePlatform() {
        return namePlatform;
    }

    private final String namePlatform;

    public PlatformProxy(String namePlatform) {
        this.namePlatform = namePlatform;
    }
}
