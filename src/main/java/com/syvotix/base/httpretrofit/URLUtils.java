package com.syvotix.base.httpretrofit;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class URLUtils {
    /**
     * Returns a copy of params with TimeStamp and Sign added. Sign is the MD5 (upper-case hex) of
     * every other entry as key=value, sorted by key and joined by '&', so params must be complete
     * before this call; the backend checks it.
     */
    public static Map<String, String> addSign(Map<String, String> params) {
        HashMap<String, String> signed = new HashMap<>(params);
        signed.remove("Sign");
        signed.put("TimeStamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(signed).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        signed.put("Sign", EncryptUtils.encryptMD5ToString(text.toString()));
        return signed;
    }
}
