package com.syvotix.base.httpretrofit.config;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * The login token that HttpUtil sends with each request; kept across starts.
 */
public class ConfigsForHttpretrofitSDK {
    private static final String KEY_TOKEN = "httpretrofit_token";

    /**
     * @param token null clears it
     */
    public static void setToken(String token) {
        if (token == null) {
            SPStaticUtils.remove(KEY_TOKEN);
        } else {
            SPStaticUtils.put(KEY_TOKEN, token);
        }
    }

    public static String getToken() {
        return SPStaticUtils.getString(KEY_TOKEN, (String) null);
    }
}
