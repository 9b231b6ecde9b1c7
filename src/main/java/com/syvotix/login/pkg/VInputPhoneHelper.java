/*
 * Builds the phone-number row from a ViewStub: the input, a clear button and an area-code chooser.
 * Other helpers read it through getPhone and getAreaCode and attach their own watchers, which only
 * works after initUI has assigned the views. The clear button shows only while there is text, and
 * the bottom line is highlighted while the input has focus.
 */
package com.syvotix.login.pkg;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.TextWatcherAdapter;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.ColorUtils;

/**
 * 手机号输入互动器
 *
 */
class VInputPhoneHelper extends BaseVHelper {
	/**
	 * 输入
	 */
	private EditText inputPhone;
	private View clearInput;
	private VAreacodeHelper mVAreacodeHelper;
	private View buttomLinePhone;
	private final VMLogin vm;

	public VInputPhoneHelper(FragmentActivity activity) {
		super(activity);
		vm = new ViewModelProvider(activity).get(VMLogin.class);
	}

	private void setDivideLight(boolean b) {
		buttomLinePhone.setBackgroundColor(ColorUtils.getColor(b ? R.color.login_grey : R.color.login_FF0733B8));
	}

	String getPhone() {
		// The value is trimmed, so surrounding spaces never reach validation or requests.
		return inputPhone.getText().toString().trim();
	}

	/**
	 * This adds to the clear-button watcher rather than replacing it, so every registered watcher
	 * runs on each change.
	 */
	void setInputWatcher(TextWatcher tw){
		inputPhone.addTextChangedListener(tw);
	}

	String getAreaCode() {
		return mVAreacodeHelper.getAreacode();
	}

	void initUI(ViewStub viewStub) {
		View view = ViewStubUtil.getInstance().initContentV(viewStub, "", R.layout.login_inputphone);
		clearInput = view.findViewById(R.id.clearInput);
		applyClick(clearInput);
		inputPhone = view.findViewById(R.id.inputPhone);
		buttomLinePhone = view.findViewById(R.id.buttomLinePhone);
		mVAreacodeHelper = new VAreacodeHelper(getCarrier());
		mVAreacodeHelper.set2chooseAreacodeUI(view.findViewById(R.id.toChooseAreacodeContainer));
		inputPhone.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the row's layout from shifting.
				clearInput.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				super.afterTextChanged(s);
			}
		});
		inputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setDivideLight(!hasFocus);
			}
		});
	}

	@Override
	protected void onDebouncingClick(View v) {
		super.onDebouncingClick(v);
		if (v.getId() == R.id.clearInput) {
			// Emptying the text runs every registered watcher with an empty value, so dependent
			// buttons are re-evaluated too.
			inputPhone.setText("");
		}
	}
}
