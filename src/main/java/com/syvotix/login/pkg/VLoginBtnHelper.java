/*
 * Drives the submit button for three modes, chosen by which helpers are passed in: code plus phone
 * is SMS login, phone plus password is password login, and all three is a password reset labelled
 * "确定". Each present input gets a watcher that re-checks all present fields and sets the button's
 * enabled state, unless isLoginOrResetPw is set. A click re-validates, checks ApiUserPrivacy,
 * calls VMLogin and disables the button. The Loginbtn LiveData later re-enables the button or, on
 * "密码更新成功", finishes the activity. initUI must follow the input helpers' initUI because it
 * registers watchers on their views.
 */
package com.syvotix.login.pkg;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.privacy.export.privacy.ApiUserPrivacy;
import com.syvotix.standard.interaction.AccountUIHelper;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.TextWatcherAdapter;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.ApiUtils;

/**
 * 登录按钮互动器
 *
 */
class VLoginBtnHelper extends BaseVHelper {
	private TextView login;
	private final VMLogin mVMLogin;
	private VInputCaptchaHelper mVInputCaptchaHelper;
	private final VInputPhoneHelper mVInputPhoneHelper;
	/**
	 * This is null in SMS-login mode, and mVInputCaptchaHelper is null in password-login mode.
	 */
	private VInputPwHelper mVInputPwHelper;

	public VLoginBtnHelper(VInputCaptchaHelper vInputCaptchaHelper, VInputPhoneHelper vInputPhoneHelper) {
		super(vInputPhoneHelper.getCarrier());
		mVMLogin = new ViewModelProvider(vInputPhoneHelper.getCarrier()).get(VMLogin.class);
		mVInputCaptchaHelper = vInputCaptchaHelper;
		mVInputPhoneHelper = vInputPhoneHelper;
	}

	public VLoginBtnHelper(VInputCaptchaHelper vInputCaptchaHelper, VInputPhoneHelper vInputPhoneHelper, VInputPwHelper vInputPwHelper) {
		this(vInputCaptchaHelper, vInputPhoneHelper);
		mVInputPwHelper = vInputPwHelper;
	}

	public VLoginBtnHelper(VInputPhoneHelper vInputPhoneHelper, VInputPwHelper vInputPwHelper) {
		super(vInputPhoneHelper.getCarrier());
		mVMLogin = new ViewModelProvider(vInputPhoneHelper.getCarrier()).get(VMLogin.class);
		mVInputPwHelper = vInputPwHelper;
		mVInputPhoneHelper = vInputPhoneHelper;
	}

	void initUI(ViewStub viewStub) {
		View view = ViewStubUtil.getInstance().initContentV(viewStub, "", R.layout.login_loginbtn_area);
		login = view.findViewById(R.id.login);
		applyClick(login);
		mVMLogin.getLDLoginbtn().observe(getCarrier(), new Observer<String>() {
			@Override
			public void onChanged(String s) {
				// Only this exact message closes the activity; any other value re-enables the
				// button.
				if (TextUtils.equals(s, "密码更新成功")) {
					getCarrier().finish();
				} else {
					login.setEnabled(true);
				}
			}
		});
		if (isResetPw()) {
			login.setText("确定");
		}

		//初始化登录按钮可用性
		mVInputPhoneHelper.setInputWatcher(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				// While this VMLogin flag is true, edits leave the button's enabled state
				// untouched.
				if (!mVMLogin.isLoginOrResetPw) {
					// A missing helper counts as passing; for example, in SMS mode only a valid
					// phone and code are needed.
					login.setEnabled(
							AccountUIHelper.isPassPhone(s.toString())
									&& (mVInputCaptchaHelper == null || AccountUIHelper.isPassCode(mVInputCaptchaHelper.getCaptcha()))
									&& (mVInputPwHelper == null || AccountUIHelper.isPassPwd(mVInputPwHelper.getPw()))
					);
				}
				super.afterTextChanged(s);
			}
		});
		if (mVInputPwHelper != null) {
			mVInputPwHelper.setInputWatcher(new TextWatcherAdapter() {
				@Override
				public void afterTextChanged(Editable s) {
					if (!mVMLogin.isLoginOrResetPw) {
						login.setEnabled(
								AccountUIHelper.isPassPwd(s.toString())
										&& (mVInputCaptchaHelper == null || AccountUIHelper.isPassCode(mVInputCaptchaHelper.getCaptcha()))
										&& AccountUIHelper.isPassPhone(mVInputPhoneHelper.getPhone())
						);
					}
					super.afterTextChanged(s);
				}
			});
		}
		if (mVInputCaptchaHelper != null) {
			mVInputCaptchaHelper.setInputWatcher(new TextWatcherAdapter() {
				@Override
				public void afterTextChanged(Editable s) {
					if (!mVMLogin.isLoginOrResetPw) {
						login.setEnabled(
								AccountUIHelper.isPassCode(s.toString())
										&& (mVInputPwHelper == null || AccountUIHelper.isPassPwd(mVInputPwHelper.getPw()))
										&& AccountUIHelper.isPassPhone(mVInputPhoneHelper.getPhone())
						);
					}
					super.afterTextChanged(s);
				}
			});
		}
	}

	@Override
	protected void onDebouncingClick(View v) {
		super.onDebouncingClick(v);
		if (v.getId() == R.id.login) {
			String phone = mVInputPhoneHelper.getPhone();
			if (!AccountUIHelper.isPassPhone(phone)) {
				return;
			}
			if (isResetPw()) {
				String pw = mVInputPwHelper.getPw();
				// isResetPw guarantees both helpers are non-null here.
				String captcha = mVInputCaptchaHelper.getCaptcha();
				mVMLogin.resetPw(phone, captcha, pw, mVInputPhoneHelper.getAreaCode());
			} else {
				if (mVInputCaptchaHelper != null) {
					String captcha = mVInputCaptchaHelper.getCaptcha();
					//短信登录
					if (ApiUtils.getApi(ApiUserPrivacy.class).pass()) {
						// The request is sent only when the ApiUserPrivacy check passes; otherwise
						// nothing is sent and the button stays enabled.
						mVMLogin.loginCaptcha(phone, captcha, mVInputPhoneHelper.getAreaCode());
					} else {
						return;
					}
				} else {
					String pw = mVInputPwHelper.getPw();
					// The password is re-checked on click even though the watchers already gate
					// the button.
					if (!AccountUIHelper.isPassPwd(pw)) {
						return;
					}
					if (ApiUtils.getApi(ApiUserPrivacy.class).pass()) {
						mVMLogin.loginPw(phone, pw, mVInputPhoneHelper.getAreaCode());
					} else {
						return;
					}
				}
			}
			// This is reached only after a request was sent, and the button stays disabled until
			// the Loginbtn LiveData emits.
			login.setEnabled(false);
		}
	}

	/**
	 * Having both helpers means reset mode, which decides the button label and the click path.
	 */
	private boolean isResetPw() {
		return mVInputCaptchaHelper != null && mVInputPwHelper != null;
	}
}
