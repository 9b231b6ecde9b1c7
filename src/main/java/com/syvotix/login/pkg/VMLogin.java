/*
 * Holds the login screen's state and server calls: password login, SMS-code login, password reset,
 * sending SMS codes, and the area-code list read from code.json. Each request encodes the account
 * and password fields with DesUtil, puts the parameters in a map, signs it with URLUtils.addSign
 * and posts it through HttpUtil. Result and error messages go to the ldloginResutl LiveData, and
 * most also show as a centred toast. A successful login stores the token and starts the main
 * screen. getLDLoginbtn and getLDCountdowntime create the LiveData and the timer lazily, so they
 * must be called before any request whose callback uses them.
 */
package com.syvotix.login.pkg;

import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.base.mvvm.BaseVM;
import com.syvotix.base.util.DesUtil;
import com.syvotix.standard.ChannelUtil;
import com.syvotix.standard.file.JsonFileReader;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VMLogin extends BaseVM {
    public static final String PrimarySchool_ResetPwd = "PrimarySchool_ResetPwd";//重置密码
    public static String SuperApp_Login_Fast = "UserBase_QuickLogin";//手机快捷登录

    /**
     * Sent as AppTagID by loginPw, loginCaptcha and the type-6 SMS request.
     */
    private static final int AppTagID = 26;
    public static final String LOGIN_TIME = "login_time";
    public static final String USER_EMAIL = "u_email";
    /**
     * Built only inside getLDCountdowntime, started when an SMS code is sent, and cancelled in
     * onCleared.
     */
    private CountDownTimer timer;
    private MutableLiveData<String> ldTimeCountDown;
    /**
     * Receives the message from every login and reset callback; it exists only once getLDLoginbtn
     * has been called.
     */
    private MutableLiveData<String> ldloginResutl;

    public VMLogin(Application application) {
        super(application);
    }

    /**
     * One group read from code.json: its key and the DataBean rows filed under it.
     */
    class ItemAreacode {
        List<DataBean> data;
        String key;
    }

    /**
     * One row of the area-code list, either a group index row or a country with its dialling code.
     */
    static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "countryName='" + countryName + '\'' +
                    ", countryPinyin='" + countryPinyin + '\'' +
                    '}';
        }

        String countryName;
        String countryPinyin;
        String phoneCode;
        boolean isIndex;

        /**
         * Index rows carry only a name; isIndex is true and phoneCode stays null.
         */
        public DataBean(String countryName) {
            this.isIndex = true;
            this.countryName = countryName;
        }

        /**
         * Country rows keep isIndex false and carry the phone code that the caller passes on as
         * areaCode.
         */
        public DataBean(String countryName, String phoneCode) {
            this.countryName = countryName;
            this.phoneCode = phoneCode;
        }

        /**
         * Splits the pinyin on single spaces, so "zhong guo" gives ["zhong", "guo"]; countryPinyin
         * must be non-null or split throws.
         */
        List<String> getPinyinSplit() {
            return Arrays.asList(countryPinyin.split(" "));
        }
    }

    private List<ItemAreacode> list;

    /**
     * Parses code.json only on the first call and caches the result, so later calls return the
     * same list object.
     */
    List<ItemAreacode> getAreacodeData() {
        if (list == null) {
            list = new ArrayList<>();
            List<ItemAreacode> tempList = GsonUtils.fromJson(JsonFileReader.getJson("code.json"),
                    GsonUtils.getListType(ItemAreacode.class));
            list.addAll(tempList);
        }


        return list;
    }

    /**
     * Set to true when a login or reset request starts; each request's onEnd clears it.
     */
    boolean isLoginOrResetPw;
    String tokenNullPrompted = "账号验证不通过";

    /**
     * 密码登录
     *
     * @param phoneOrEmail 手机号或者邮箱
     * @param pwd          密码
     */
    public void loginPw(final String phoneOrEmail, final String pwd, String areaCode) {
        isLoginOrResetPw = true;
        // 加密
        DesUtil.encipher20140101(pwd);
        // The account and password go through encipherAES2Base64, and only these encoded strings
        // are put into the request.
        String account = DesUtil.encipherAES2Base64(phoneOrEmail);
        String pwd_Aes = DesUtil.encipherAES2Base64(pwd);
        HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the AreaCode key is
        // left out rather than sent empty.
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("AreaCode", areaCode);
        }
        params.put("UserAccount", account);
        params.put("UserPwd", pwd_Aes);

        // 版本信息
        params.put("AppTagID", String.valueOf(AppTagID));
        // UserIP and UVersion are sent as the fixed literal strings shown, not as values read from
        // the device.
        params.put("UserIP", "ip");
        params.put("UVersion", "Version");
        params.put("SourceType", "1");
        params.put("Channel", ChannelUtil.getChannel());
        loading();
        // 密码登录
        HttpUtil.postURLPrimarySchool("SuperApp_Login", (HashMap<String, String>) URLUtils.addSign(params)
                , new CallBackForRetrofitChild<LoginBean>() {
                    @Override
                    public void onEnd() {
                        // Clears the in-progress flag once the request is over, whatever the
                        // outcome.
                        isLoginOrResetPw = false;
                    }

                    @Override
                    public void onSucceed(LoginBean bean) {
                        super.onSucceed(bean);
                        // All token handling and navigation is shared with loginCaptcha through
                        // onloginSucceed.
                        onloginSucceed(bean);
                    }


                    @Override
                    public void onElseCode(int code, String msg) {
                        // The server replied with a code other than success; its message goes to
                        // both the LiveData and a toast.
                        ldloginResutl.setValue(msg);
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg);
                    }

                    @Override
                    public void onFailur(String... msgs) {
                        // When no message is supplied, the fallback "可能网络错误" is used for both the
                        // LiveData and the toast.
                        ldloginResutl.setValue(msgs != null && msgs.length > 0 ? msgs[0] : "可能网络错误");
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msgs != null && msgs.length > 0 ? msgs[0] : "可能网络错误");
                    }

                    @Override
                    public void onNullData() {
                        // A reply with no data counts as a failure here and is reported as "空数据".
                        ldloginResutl.setValue("空数据");
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("空数据");
                    }

                    @Override
                    public void cantRequest(int... msgIds) {

                    }


                });

    }

    private void onloginSucceed(LoginBean bean) {
        // initWithPrivacy runs first and the token is stored before save, startAMain and
        // getIDOfUser run, so those later steps run with the new token already set.
        ApiUtils.getApi(ApiBootstrapper.class).initWithPrivacy();
        String token = bean.getUserToken();
        ConfigsForHttpretrofitSDK.setToken(token);
        save();
        ApiUtils.getApi(ApiBootstrapper.class).startAMain();
        AccountHelper.getIDOfUser();
    }

    /**
     * 保存账号信息到SP
     */
    public static void save() {
        // Writes the fixed value "student" under "userName" in the "userinfo" preferences file;
        // nothing from the login response is stored here.
        SPStaticUtils.put("userName", "student", SPUtils.getInstance("userinfo"));
    }

    /**
     * 重置密码
     *
     * @param phoneOrEmail 邮箱 或者 手机号
     * @param code         验证码
     * @param pwd          密码
     */
    public void resetPw(final String phoneOrEmail, String code, String pwd, String areaCode) {
        isLoginOrResetPw = true;
        loading();
        HashMap<String, String> params = new HashMap<>();
        String account = DesUtil.encipherAES2Base64(phoneOrEmail);
        String pwd_Aes = DesUtil.encipherAES2Base64(pwd);
        params.put("Phone", account);
        params.put("Pwd", pwd_Aes);
        // Type is always sent as "0" for this reset request.
        params.put("Code", code);
        params.put("Type", "0");
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("AreaCode", areaCode);
        }
        HttpUtil.postURLPrimarySchool(PrimarySchool_ResetPwd, (HashMap<String, String>) URLUtils.addSign(params)
                , new CallBackForRetrofitChild<PrimarySchool_ResetPwd.DataBean>() {

                    @Override
                    public void onEnd() {
                        isLoginOrResetPw = false;
                    }

                    @Override
                    public void onSucceed(PrimarySchool_ResetPwd.DataBean bean) {
                        super.onSucceed(bean);
                        // The body's own code decides the result: "0" means the password changed,
                        // and any other value is treated as a failure carrying the server's msg.
                        switch (bean.getCode()) {
                            case "0":
                                // 更改成功
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("更新成功");
                                ldloginResutl.setValue("密码更新成功");
                                break;
                            default:
                                // onFailur already sets the LiveData and shows the toast; the next
                                // line sets the same message again.
                                onFailur(bean.getMsg());
                                ldloginResutl.setValue(bean.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onElseCode(int code, String msg) {
                        ldloginResutl.setValue(msg);
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg);
                    }

                    @Override
                    public void onFailur(String... msgs) {
                        // The fallback text here is "可能服务器错误", unlike the login callbacks.
                        ldloginResutl.setValue(msgs != null && msgs.length > 0 ? msgs[0] : "可能服务器错误");
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msgs != null && msgs.length > 0 ? msgs[0] : "可能服务器错误");
                    }

                    @Override
                    public void cantRequest(int... msgIds) {

                    }


                });
    }


    /**
     * 短信验证码登录
     */
    public void loginCaptcha(final String phoneOrEmail, String code, String areaCode) {
        isLoginOrResetPw = true;
        // Only the phone is encoded here; the SMS code is sent as typed, and UserName and UserPwd
        // are sent empty.
        String account = DesUtil.encipherAES2Base64(phoneOrEmail);
        String channel = ChannelUtil.getChannel();
        HashMap<String, String> params = new HashMap<>();
        params.put("Code", code);
        params.put("Phone", account);
        params.put("UserName", "");
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("AreaCode", areaCode);
        }
        params.put("UserPwd", "");
        // SourceType carries the channel string in this request, while loginPw sends "1" there and
        // puts the channel under Channel.
        params.put("SourceType", channel);

        params.put("AppTagID", String.valueOf(AppTagID));
        params.put("Phone_Brand", "");
        params.put("AppSystemType", "0");
        loading();

        // 验证码登录
        HttpUtil.postURLUserBase(SuperApp_Login_Fast, (HashMap<String, String>) URLUtils.addSign(params)
                , new CallBackForRetrofitChild<LoginBean>() {
                    @Override
                    public void onEnd() {
                        isLoginOrResetPw = false;
                    }

                    @Override
                    public void onSucceed(LoginBean bean) {
                        super.onSucceed(bean);
                        onloginSucceed(bean);
                    }


                    @Override
                    public void onElseCode(int code, String msg) {
                        ldloginResutl.setValue(msg);
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg);
                    }

                    @Override
                    public void onFailur(String... msgs) {
                        ldloginResutl.setValue(msgs != null && msgs.length > 0 ? msgs[0] : "登录错误");
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msgs != null && msgs.length > 0 ? msgs[0] : "登录错误");
                    }

                    @Override
                    public void onNullData() {
                        ldloginResutl.setValue("空数据");
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("空数据");

                    }

                    @Override
                    public void cantRequest(int... msgIds) {

                    }


                });

    }

    /**
     * The first call creates the LiveData and a one-minute timer that ticks every second; later
     * calls return the same LiveData and do not rebuild the timer.
     */
    LiveData<String> getLDCountdowntime() {
        if (ldTimeCountDown == null) {
            ldTimeCountDown = new MutableLiveData<>();
            timer = new CountDownTimer(TimeConstants.MIN, TimeConstants.SEC) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are divided by TimeConstants.SEC to get seconds,
                    // so 42000 ms left shows as 42 seconds, followed by the retry suffix.
                    ldTimeCountDown.setValue(ConvertUtils.millis2TimeSpan(millisUntilFinished,
                            TimeConstants.SEC) + "秒后重新获取");
                }

                @Override
                public void onFinish() {
                    // After the full minute the label changes to "重新获取" so the user can ask for a
                    // new code.
                    ldTimeCountDown.setValue("重新获取");
                }
            };
        }
        return ldTimeCountDown;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The countdown must not outlive the screen that shows it.
        if (timer != null) timer.cancel();
    }

    /**
     * Lazily creates the result LiveData; the login and reset callbacks write to the field
     * directly, so this must be called before they run.
     */
    LiveData<String> getLDLoginbtn() {
        if (ldloginResutl == null) {
            ldloginResutl = new MutableLiveData<>();
        }
        return ldloginResutl;
    }

    /**
     * 获取 验证码
     *
     * @param phoneOrEmail 手机 号码
     * @param smsType 短信类型
     */
    public void getCaptcha(final String phoneOrEmail, final int smsType, String areaCode) {
        // Only smsType 1 and 6 send a request; for any other value the method does nothing.
        if (smsType == 1) {
            HashMap<String, String> params = new HashMap<>();
            String phoneAes = DesUtil.encipherAES2Base64(phoneOrEmail);
            params.put("Phone", phoneAes);
            params.put("VerifyType", "0");
            if (!TextUtils.isEmpty(areaCode)) {
                params.put("AreaCode", areaCode);
            }
            params.put("smsType", smsType + "");
            params.put("UserIp", "ip");
            HttpUtil.postURLCommon("SendSmsMessageCode", (HashMap<String, String>) URLUtils.addSign(params)
                    , new CallBackForRetrofitChild() {
                        @Override
                        protected void onNullData() {
                            // A reply with no data still counts as sent, so the countdown starts
                            // as it would on success.
                            onSucceedString("");
                        }

                        @Override
                        protected void onSucceedString(String s) {
                            // timer is non-null only if getLDCountdowntime has already been
                            // called.
                            timer.start();
                            super.onSucceedString(s);
                        }


                        @Override
                        protected void onElseCode(int code, String msg) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg);
                            // Resets the label to "获取验证码" so the user can ask again straight away.
                            ldTimeCountDown.setValue("获取验证码");
                        }

                        @Override
                        public void cantRequest(int... msgIds) {

                        }

                        @Override
                        public void onEnd() {

                        }

                        @Override
                        public void onFailur(String... msgs) {
                            ldTimeCountDown.setValue("获取验证码");
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msgs != null && msgs.length > 0 ? msgs[0] : "获取验证码错误");
                        }
                    });
        }
        else if (smsType == 6) {
            HashMap<String, String> params = new HashMap<>();
            String phoneAes = DesUtil.encipherAES2Base64(phoneOrEmail);
            params.put("Phone", phoneAes);
            params.put("AppSystemType", "0");
            params.put("smsType", smsType + "");
            params.put("AppTagID", String.valueOf(AppTagID));
            if (!TextUtils.isEmpty(areaCode)) {
                params.put("AreaCode", areaCode);
            }
            // Type 6 goes to the UserBase service with AppSystemType and AppTagID instead of
            // VerifyType and UserIp.
            HttpUtil.postURLUserBase("UserBase_SendSms", (HashMap<String, String>) URLUtils.addSign(params)
                    , new CallBackForRetrofitChild() {
                        @Override
                        protected void onNullData() {
                            onSucceedString("");
                        }

                        @Override
                        protected void onSucceedString(String s) {
                            timer.start();
                            super.onSucceedString(s);
                        }

                        @Override
                        protected void onElseCode(int code, String msg) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg);
                            // Restores the "获取验证码" label after a rejected request, as in the
                            // type-1 branch.
                            ldTimeCountDown.setValue("获取验证码");
                        }

                        @Override
                        public void cantRequest(int... msgIds) {

                        }

                        @Override
                        public void onEnd() {

                        }

                        @Override
                        public void onFailur(String... msgs) {
                            ldTimeCountDown.setValue("获取验证码");
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msgs != null && msgs.length > 0 ? msgs[0] : "获取验证码错误");
                        }
                    });
        }

    }
}
