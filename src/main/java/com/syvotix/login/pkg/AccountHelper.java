/*
 * Fetches two numeric user IDs from the server through signed POST requests. getIDOfUser starts
 * both requests, and neither waits for the other. Each response string is parsed as a number. The
 * ID from GetCurrentUserUID is stored in the "userinfo" preferences and reported to analytics as a
 * profile sign-in. The ID from GetCurrentUserAPPUID goes to setUId. Null data, other codes,
 * failures and blocked requests are all ignored.
 */
package com.syvotix.login.pkg;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.standard.analysis.ApiUmengAnalysisImpl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;

class AccountHelper {

    /**
     * Request names passed as the first argument to HttpUtil.postURLCommon.
     */
    public static final String GetCurrentUserAPPUID = "GetCurrentUserAPPUID";
    public static final String GetCurrentUserUID = "GetCurrentUserUID";

    /**
     * 华为灰度开关
     */
    public static final boolean USE_ONE_KEY_LOGIN_ON_HUAWEI_CHANNEL = false;

    public static void getIDOfUser() {
        // Two independent requests; their responses may arrive in either order.
        getAppUserId();
        getUserId();
    }

    private static void getAppUserId() {
        HashMap<String, String> params = new HashMap<>();
        // The empty parameter map is signed by URLUtils.addSign before it is posted.
        HttpUtil.postURLCommon(GetCurrentUserAPPUID, (HashMap) URLUtils.addSign(params), new CallBackForRetrofitChild() {
            @Override protected void onNullData() {

            }

            @Override protected void onElseCode(int code, String message) {

            }

            @Override public void cantRequest(int... code) {

            }

            @Override public void onSucceedString(String dataString) {
                super.onSucceedString(dataString);
                try {
                    // Parsed as a double and then truncated, so "12345.0" becomes 12345; text that
                    // is not a number is only logged.
                    setUId((int) Double.parseDouble(dataString));
                } catch (Exception e) {
                    LogUtils.d("getUserId类型转换异常");
                }
            }

            @Override public void onFailur(String... code) {

            }

            @Override public void onEnd() {

            }
        });
    }

    private static void getUserId() {
        HashMap<String, String> params = new HashMap<>();
        HttpUtil.postURLCommon(GetCurrentUserUID, (HashMap) URLUtils.addSign(params), new CallBackForRetrofitChild() {
            @Override protected void onNullData() {

            }

            @Override protected void onElseCode(int code, String message) {

            }

            @Override public void cantRequest(int... code) {

            }

            @Override public void onSucceedString(String dataString) {
                super.onSucceedString(dataString);
                try {
                    // Same parsing as above: "12345.0" is stored as 12345.
                    setWaiJiaoUId((int) Double.parseDouble(dataString));
                } catch (Exception e) {
                    LogUtils.d("getUserId类型转换异常");
                }
            }

            @Override public void onFailur(String... code) {

            }

            @Override public void onEnd() {

            }
        });
    }

    private static void setUId(int id) {
    }

    public static void setWaiJiaoUId(int id) {
        // Written to the "userinfo" preferences file, not the default one.
        SPStaticUtils.put("WaiJiaoUId", id, SPUtils.getInstance("userinfo"));
        // Reads the stored value back and turns it into a string for the analytics sign-in.
        ApiUmengAnalysisImpl.onProfileSignIn("" + getWaiJiaoUId());
    }

    private static int getWaiJiaoUId() {
        return SPStaticUtils.getInt("WaiJiaoUId", SPUtils.getInstance("userinfo"));
    }

    public static final String KEY_JG_LOGIN_SUCCESS_TYPE = "KEY_JG_LOGIN_SUCCESS_TYPE";
    public static final String KEY_JG_USER_TYPE = "KEY_JG_USER_TYPE";
}
