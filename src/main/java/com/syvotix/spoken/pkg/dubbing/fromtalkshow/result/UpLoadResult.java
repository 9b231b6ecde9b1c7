package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

/**
 * The upload's answer as the result screen shows it: code 0 with the dub's data, else a message.
 */
public class UpLoadResult {
    public int code;
    public String msg;
    public DubResultData data;
}
