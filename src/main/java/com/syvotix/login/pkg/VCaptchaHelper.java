/*
 * Builds the captcha-login panel for LgoinTwoTypesAdapter. getV inflates the layout once and wires
 * the phone, captcha and button helpers inside it. Later calls return the same root. VMLogin is
 * taken from the activity's ViewModelProvider.
 */
package com.syvotix.login.pkg;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.standard.interaction.BaseVHelper;
import com.blankj.utilcode.util.ActivityUtils;

class VCaptchaHelper extends BaseVHelper {

    private final VMLogin mVMLogin;
    private VInputPhoneHelper mVInputPhoneHelper;
    private VInputCaptchaHelper mVInputCaptchaHelper;
    private VLoginBtnHelper mVLoginBtnHelper;
    private View root;

    public VCaptchaHelper(FragmentActivity a) {
        super(a);

        mVMLogin = new ViewModelProvider(a).get(VMLogin.class);
    }

    @SuppressLint("InflateParams") public View getV() {
        if (root == null) {
            // Inflated without a parent; the caller places the returned view.
            root = LayoutInflater.from(ActivityUtils.getTopActivity()).inflate(R.layout.login_captcha, null);

            mVInputCaptchaHelper = new VInputCaptchaHelper(6);
            mVInputPhoneHelper = new VInputPhoneHelper(getCarrier());
            mVInputPhoneHelper.initUI(root.findViewById(R.id.inputPhoneContainer));
            // The captcha helper is given the phone helper, so the phone UI is initialized first.
            mVInputCaptchaHelper.initUI(mVInputPhoneHelper, root.findViewById(R.id.inputCaptchaContainer));

            // No password helper here, unlike APwReset.
            mVLoginBtnHelper = new VLoginBtnHelper(mVInputCaptchaHelper,mVInputPhoneHelper);
            mVLoginBtnHelper.initUI(root.findViewById(R.id.loginbtnContainer));
        }
        return root;
    }
}
