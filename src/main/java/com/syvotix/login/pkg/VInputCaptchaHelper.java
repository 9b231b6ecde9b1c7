/*
 * Builds the verification-code row from a ViewStub and keeps its get-code button in step with the
 * phone input and a countdown. It takes its carrier from the phone helper and shares that
 * activity's VMLogin, so initUI must run after the phone helper's initUI, which sets the views its
 * watcher and getPhone rely on. Phone edits enable the button only for a passing number. A
 * countdown LiveData sets the button's text and state, and a click asks VMLogin for a code.
 */
package com.syvotix.login.pkg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.standard.interaction.AccountUIHelper;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.TextWatcherAdapter;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.ColorUtils;

/**
 * 验证码输入互动器
 *
 */
class VInputCaptchaHelper extends BaseVHelper {
	/**
	 * 输入
	 */
	private EditText inputCaptcha;
	/**
	 * 获取
	 */
	private TextView getCaptcha;
	private View buttomLinePhone;
	private VMLogin mVMLogin;
	private VInputPhoneHelper mVInputPhoneHelper;
	private final int smsType;

	public VInputCaptchaHelper(int smsType) {
		// There is no carrier yet; initUI sets it from the phone helper, so getCarrier is null
		// until then.
		super((FragmentActivity)null);
		this.smsType = smsType;
	}

	void initUI(VInputPhoneHelper mVInputPhoneHelper, ViewStub viewStub) {
		setCarrier(mVInputPhoneHelper.getCarrier());
		mVMLogin = new ViewModelProvider(getCarrier()).get(VMLogin.class);
		this.mVInputPhoneHelper = mVInputPhoneHelper;
		View view = ViewStubUtil.getInstance().initContentV(viewStub, "", R.layout.login_inputcaptcha);
		inputCaptcha = view.findViewById(R.id.inputCaptcha);
		inputCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setDivideLight(!hasFocus);
			}
		});
		mVInputPhoneHelper.setInputWatcher(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				// While the label holds a countdown containing "秒", phone edits leave the button
				// as the countdown set it.
				if (!getCaptcha.getText().toString().contains("秒")) {
					getCaptcha.setEnabled(AccountUIHelper.isPassPhone(s.toString()));
					getCaptcha.setTextColor(ColorUtils.getColor(getCaptcha.isEnabled() ? R.color.login_FF0733B8 : R.color.login_grey));
				}
				super.afterTextChanged(s);
			}
		});
		getCaptcha = view.findViewById(R.id.getCaptcha);
		buttomLinePhone = view.findViewById(R.id.buttomLinePhone);
		applyClick(getCaptcha);
		mVMLogin.getLDCountdowntime().observe(getCarrier(), new Observer<String>() {
			@Override
			public void onChanged(String s) {
				// A value such as "59秒" disables and greys the button, and any text without "秒"
				// re-enables it.
				getCaptcha.setEnabled(!s.contains("秒"));
				getCaptcha.setTextColor(ColorUtils.getColor(getCaptcha.isEnabled() ? R.color.login_FF0733B8 : R.color.login_grey));
				getCaptcha.setText(s);
			}
		});
	}

	void setInputWatcher(TextWatcher tw){
		inputCaptcha.addTextChangedListener(tw);
	}

	void setDivideLight(boolean b) {
		buttomLinePhone.setBackgroundColor(ColorUtils.getColor(b ? R.color.login_grey : R.color.login_FF0733B8));
	}

	String getCaptcha() {
		return inputCaptcha.getText().toString().trim();
	}

	@Override
	protected void onDebouncingClick(View v) {
		super.onDebouncingClick(v);
		if (v.getId() == R.id.getCaptcha) {
			String phone = mVInputPhoneHelper.getPhone();
			if (!AccountUIHelper.isPassPhone(phone)) {
				return;
			}
			// The button is disabled right away, so repeated taps send no more requests until the
			// countdown LiveData changes it.
			getCaptcha.setEnabled(false);
			mVMLogin.getCaptcha(phone, smsType, mVInputPhoneHelper.getAreaCode());
		}
	}
}
