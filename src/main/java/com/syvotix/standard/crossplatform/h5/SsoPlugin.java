package com.syvotix.standard.crossplatform.h5;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

import java.util.Collections;
import java.util.Map;

/**
 * A plugin for pages of the account service that need the signed-in user: the page is asked for
 * with the login token, in the Token header that HttpUtil sends too.
 */
public abstract class SsoPlugin extends IWebviewPlugin {
    @Override
    protected Map<String, String> getHeaders() {
        String token = ConfigsForHttpretrofitSDK.getToken();
        return token == null ? null : Collections.singletonMap("Token", token);
    }
}
