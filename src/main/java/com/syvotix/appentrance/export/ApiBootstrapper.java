package com.syvotix.appentrance.export;

import com.blankj.utilcode.util.ApiUtils;

/**
 * The app's start, as other modules reach it (login calls both after a login).
 */
public abstract class ApiBootstrapper extends ApiUtils.BaseApi {
    /**
     * Starts what may only start once the user has agreed to the privacy policy.
     */
    public abstract void initWithPrivacy();

    /**
     * Opens the main screen.
     */
    public abstract void startAMain();
}
