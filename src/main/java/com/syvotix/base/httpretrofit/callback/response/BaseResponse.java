package com.syvotix.base.httpretrofit.callback.response;

import com.google.gson.JsonElement;

/**
 * The backend's envelope. Data stays JSON, so CallBackForRetrofit can route it by its shape and
 * numbers keep their text.
 */
public class BaseResponse {
    private int code;
    private JsonElement data;
    private String msg;
    private String msg_en;
    private boolean success;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_en() {
        return msg_en;
    }

    public boolean isSuccess() {
        return success;
    }
}
