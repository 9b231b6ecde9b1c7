/*
 * Implements startLogin by clearing the HTTP token and then making the login activity the only one
 * left open.
 */
package com.syvotix.login.pkg;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.login.export.ApiUserLifecycle;
import com.blankj.utilcode.util.ActivityUtils;

public class ApiUserLifecycleImpl extends ApiUserLifecycle
{
    @Override public void startLogin() {
        // The token is cleared before navigation, so later requests no longer carry the old
        // session.
        ConfigsForHttpretrofitSDK.setToken(null);
        startLoginActivity();
    }

    private static void startLoginActivity() {
        ActivityUtils.startActivity(ALogin.class);
        ActivityUtils.finishOtherActivities(ALogin.class);
    }
}
