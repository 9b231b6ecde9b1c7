/*
 * Password-reset screen built from view helpers: password input, phone input, captcha input and a
 * button helper. initView creates them in order. The captcha helper is given the phone helper, so
 * the phone UI is initialized before it. The button helper receives all three input helpers.
 */
package com.syvotix.login.pkg;

import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.blankj.utilcode.util.ActivityUtils;

public class APwReset extends BaseVAChild<VMLogin> {
    private VInputPhoneHelper mVInputPhoneHelper;
    private VInputCaptchaHelper mVInputCaptchaHelper;
    private VInputPwHelper mVInputPwHelper;
    private VLoginBtnHelper mVLoginBtnHelper;

    public static void start() {
        ActivityUtils.startActivity(APwReset.class);
    }

    @Override public int getLayoutId() {
        return R.layout.login_a_pwreset;
    }

    @Override protected String getTitleCus() {
        return "重新设置密码";
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        mVInputPwHelper = new VInputPwHelper(this);
        mVInputPwHelper.initUI(v.findViewById(R.id.inputPwContainer));

        mVInputCaptchaHelper = new VInputCaptchaHelper(1);
        mVInputPhoneHelper = new VInputPhoneHelper(this);
        mVInputPhoneHelper.initUI(v.findViewById(R.id.inputPhoneContainer));
        // Needs mVInputPhoneHelper to have run initUI first, since the captcha helper works
        // through it.
        mVInputCaptchaHelper.initUI(mVInputPhoneHelper, v.findViewById(R.id.inputCaptchaContainer));

        // Unlike captcha login, this button helper also gets the password helper.
        mVLoginBtnHelper = new VLoginBtnHelper(mVInputCaptchaHelper,mVInputPhoneHelper, mVInputPwHelper);
        mVLoginBtnHelper.initUI(v.findViewById(R.id.loginbtnContainer));
    }

    @Override public void doBusiness() {
    }

    @Override public void onDebouncingClick(View v) {
    }

    @Override public void loading(String loadingTips) {
    }

    @Override public void loadedData() {
    }

    @Override public void loadedNull(String emptyTips) {
    }

    @Override public void loadedErr(String errTips) {
    }
}
