/*
 * Login activity that switches between a password panel and a captcha panel inside the loginPH
 * area. A ViewChange holder driven by LgoinTwoTypesAdapter swaps the panels. Both top tabs go
 * through updateUI, which shows the chosen panel, darkens that tab, greys the other, and hides the
 * registration hint during password login. initView starts in captcha mode and fills the privacy
 * text stub through ApiUserPrivacy. The activity also wraps a progress dialog, and it exits the
 * app only after two back presses within one second.
 */
package com.syvotix.login.pkg;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.privacy.export.privacy.ApiUserPrivacy;
import com.syvotix.standard.interaction.ViewChange;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ALogin extends BaseVAChild<VMLogin> {

    private ViewChange.Holder mHolder;
    private View hint_registedor;
    private TextView toLoginByCaptcha;
    private TextView toLoginByPw;
    /**
     * Time of the last counted back press in ms; it starts at 0, so the first press always shows
     * the toast.
     */
    private double firstClickTime;
    private ProgressDialog mProgressDialog;

    @Override public int getLayoutId() {
        return R.layout.login_a_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        hint_registedor = v.findViewById(R.id.hint_registedor);
        mProgressDialog = new ProgressDialog(this);

        toLoginByCaptcha = v.findViewById(R.id.toLoginByCaptcha);
        ClickUtils.applySingleDebouncing(toLoginByCaptcha, new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateUI(false);
            }
        });

        toLoginByPw = v.findViewById(R.id.toLoginByPw);
        ClickUtils.applySingleDebouncing(toLoginByPw, new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateUI(true);
            }
        });

        // Captcha login is the panel shown first.
        updateUI(false);


        old();

        privacy();
    }

    private void privacy() {
        // The stub is passed to the privacy API, which fills in the text.
        ViewStub ph_privacy_textview = findViewById(R.id.ph_privacy_textview);
        ApiUtils.getApi(ApiUserPrivacy.class).addTextViewVersion(ph_privacy_textview);
    }

    @Override public void doBusiness() {
    }

    @Override public void onDebouncingClick(View v) {
    }

    private void updateUI(boolean byPw) {
        // The holder and its adapter are built once, so each panel helper is created at most once
        // for this activity.
        if (mHolder == null) {
            mHolder = ViewChange.from(new LgoinTwoTypesAdapter(this)).wrap(findViewById(R.id.loginPH));
        }
        if (byPw) mHolder.showStatus(LgoinTwoTypesAdapter.loginByPw);
        else mHolder.showStatus(LgoinTwoTypesAdapter.loginByCaptcha);

        setTopUI(byPw);
    }

    private void setTopUI(boolean byPw) {
        if (byPw) {
            toLoginByPw.setTextColor(getResources().getColor(R.color.login_black));
            toLoginByCaptcha.setTextColor(getResources().getColor(R.color.login_grey));
        }else{
            toLoginByCaptcha.setTextColor(getResources().getColor(R.color.login_black));
            toLoginByPw.setTextColor(getResources().getColor(R.color.login_grey));
        }

        // INVISIBLE keeps the hint's space, so switching tabs does not shift the layout.
        hint_registedor.setVisibility(byPw ? View.INVISIBLE : View.VISIBLE);
    }

    @Override public void loading(String loadingTips) {
    }

    @Override protected boolean getNewTitlebar() {return true;}

    @Override protected String getTitleCus() {
        return null;
    }

    @Override public void loadedData() {
    }

    @Override public void loadedNull(String emptyTips) {
    }

    @Override public void loadedErr(String errTips) {
    }

    /** 显示进度对话框 */
    public void progressShow() {
        // Any exception from show() is logged instead of propagated.
        try {
            mProgressDialog.show();
            LogUtils.e("mProgressDialog.show：：BaseVActivity(" + getClass().getName() + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /** 隐藏进度对话框 */
    public void progressDismiss() {
        try {
            mProgressDialog.dismiss();
            LogUtils.e("mProgressDialog.dismiss：：BaseVActivity(" + getClass().getName() + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * For this screen, hiding the empty or error UI only dismisses the progress dialog.
     */
    protected void hideEmptyOrErrUI() {
        progressDismiss();
    }

    @Override public void onBackPressed() {
        // Example: presses at 0 ms and 600 ms exit the app. A press at 1500 ms after one at 0 ms
        // shows the toast again and restarts the window.
        double now = System.currentTimeMillis();
        if (now - firstClickTime > 1000) {
            ToastUtils.showShort("双击退出");
            firstClickTime = now;
        } else {
            AppUtils.exitApp();
        }
    }

    private void old() {
    }
}
