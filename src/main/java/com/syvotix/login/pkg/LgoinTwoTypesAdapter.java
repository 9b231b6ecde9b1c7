/*
 * Supplies a ViewChange holder with the view for each login status. Each panel helper is created
 * on its first request and reused afterwards.
 */
package com.syvotix.login.pkg;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.syvotix.standard.interaction.ViewChange;

class LgoinTwoTypesAdapter implements ViewChange.Adapter {

    /**
     * Status ids that ALogin.updateUI passes to showStatus.
     */
    static final int loginByPw = 1;
    static final int loginByCaptcha = 2;
    private final FragmentActivity owner;
    private VPwHelper mVPwHelper;
    private VCaptchaHelper mVCaptchaHelper;

    public LgoinTwoTypesAdapter(FragmentActivity owner) {
this.owner=owner;

    }

    @Override public View getView(ViewChange.Holder holder, View ctv, int status) {

        if (status == loginByPw){
            return getPwV();
        }else if (status == loginByCaptcha) {
            return getCaptchaV();
        }
        // Any other status yields no view.
        return null;
    }

    private View getPwV() {
        if (mVPwHelper == null) {
            mVPwHelper = new VPwHelper(owner);
        }
        return mVPwHelper.getV();
    }

    private View getCaptchaV() {
        if (mVCaptchaHelper == null) {
            mVCaptchaHelper = new VCaptchaHelper(owner);
        }
        return mVCaptchaHelper.getV();
    }
}
