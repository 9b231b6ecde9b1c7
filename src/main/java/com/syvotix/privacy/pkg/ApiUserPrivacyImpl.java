/*
 * Implements the privacy API, with consent stored in SPStaticUtils preferences. One flag records
 * whether the user accepted; another records whether the first-run dialog is still due.
 * addTextViewVersion inflates the consent checkbox row into a ViewStub, syncs the box with the
 * stored flag and, while the dialog is due, shows AgreeDialog over the top activity. pass() reads
 * the stored flag and, when it is false, attaches a hint popup to the checkbox. pass and the
 * dialog callbacks both use checkBoxRegister, which addTextViewVersion sets.
 */
package com.syvotix.privacy.pkg;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvotix.privacy.export.privacy.ApiUserPrivacy;
import com.syvotix.standard.fp.Method;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.syvotix.standard.interaction.pop.PopHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;

public class ApiUserPrivacyImpl extends ApiUserPrivacy {
    private static final String showAgreeeDialog = "showAgreeeDialog";
    /**
     * Handle of the last hint popup opened by pass(), used to dismiss it when the checkbox
     * changes.
     */
    private String basePopupView;
    private CheckBox checkBoxRegister;

    private void agreePop(final Activity context, final Method<Boolean> agreed) {
        // Skips all work once the dialog is no longer due.
        if (!needAgreeDialog()) return;
        new AgreeDialog(context)
                .setAgreeListener(new AgreeDialog.DialogListener() {
                    @Override
                    public void cancle(Dialog dialog) {
                        checkedAgree(false);
                        if (agreed != null) agreed.invoke(false);
                        checkBoxRegister.setChecked(false);
                    }

                    @Override
                    public void confirm(Dialog dialog) {
                        // The first-run flag is cleared only on confirm, so a declined dialog is
                        // offered again on the next addTextViewVersion call.
                        needAgreeDialog(false);
                        checkedAgree(true);
                        if (agreed != null) agreed.invoke(true);
                        checkBoxRegister.setChecked(true);
                    }

                    @Override
                    public void userAgrementClick() {
                        AWebPrivacy.start(S.URL_userAgreement);
                    }

                    @Override
                    public void privatePolicyClick() {
                        AWebPrivacy.start(S.URL_privacyAgreement);
                    }
                })
                .show();
    }

    @Override
    public void addTextViewVersion(ViewStub viewStub) {
        ViewStubUtil instance = ViewStubUtil.getInstance();
        View acceptorView = instance.initContentV(viewStub, "", R.layout.privacy_acceptor_tv);
        TextView tvagree = acceptorView.findViewById(R.id.tv_register_should_accept);
        setAgreementSpan(tvagree);
        checkBoxRegister = acceptorView.findViewById(R.id.cb_register_accept);
        // Restores the stored consent so the box reflects earlier choices.
        checkBoxRegister.setChecked(checkedAgree());
        checkBoxRegister.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (basePopupView != null) PopHelper.getInstance().dismiss(basePopupView);
            // Any change of state closes the hint and writes the new state to preferences, whether
            // the user toggles the box or the dialog callbacks call setChecked.
            checkedAgree(checkBoxRegister.isChecked());
        });
        // No callback is passed, so the dialog's outcome reaches callers only through the stored
        // flag and the checkbox.
        agreePop(ActivityUtils.getTopActivity(), null);
    }

    private void setAgreementSpan(TextView tvm) {
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AWebPrivacy.start(S.URL_userAgreement);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFF192E79);
            }
        };
        SpanUtils.with(tvm).append("我已阅读并同意").append(S.name_userAgreement).setClickSpan(userAgreementSpan)
                .append("和").append(S.name_privacyAgreement).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AWebPrivacy.start(S.URL_privacyAgreement);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFF192E79);
            }
        }).create();

    }

    @Override
    public boolean pass() {
        // Consent is read from preferences, not the checkbox; the checkbox listener keeps the two
        // in step.
        boolean checkedAgree = checkedAgree();
        if (!checkedAgree) {
            // The hint is anchored to the checkbox and is removed by the next checkbox change.
            basePopupView = PopHelper.getInstance().attach(checkBoxRegister, R.layout.privacy_hint);
        }
        return checkedAgree;
    }

    @Override
    public void lookPrivacyContent(int type) {
        // Type 0 opens the user agreement and 2 opens the cancellation page in SSO mode; any other
        // value, including 1 or a negative one, opens the privacy policy.
        if (type == 0) AWebPrivacy.start(S.URL_userAgreement);
        else if (type == 2) AWebPrivacy.startSSO("https://account.example/cancellation.aspx");
        else AWebPrivacy.start(S.URL_privacyAgreement);
    }

    // Whether the first-run agreement dialog still has to be shown
    static boolean needAgreeDialog() {
        // Defaults to true, so the dialog stays due until confirm stores false.
        return SPStaticUtils.getBoolean(showAgreeeDialog, true);
    }

    static void needAgreeDialog(boolean need) {
        SPStaticUtils.put(showAgreeeDialog, need);
    }

    /**
     * This setter and the getter below share one fixed preference key. The getter defaults to
     * false, so a fresh install starts without consent.
     */
    static void checkedAgree(boolean agreed) {
        SPStaticUtils.put("跟设备id绑定", agreed);
    }

    static boolean checkedAgree() {
        return SPStaticUtils.getBoolean("跟设备id绑定", false);
    }
}
