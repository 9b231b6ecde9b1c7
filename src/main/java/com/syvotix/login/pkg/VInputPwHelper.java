/*
 * Builds the password row from a ViewStub and handles showing or hiding the typed password. The
 * eye icon and its divider appear only while there is text. A click on the icon flips the input
 * type between plain and masked text, and the bottom line is highlighted while the input has
 * focus.
 */
package com.syvotix.login.pkg;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.TextWatcherAdapter;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.ColorUtils;

/**
 * 密码输入互动器
 *
 */
class VInputPwHelper extends BaseVHelper {
	/**
	 * 登录密码/重置密码
	 */
	private EditText inputPw;
	private ImageView hideOrPw;
	private View dividerPw;
	private View buttomLinePhone;
	/**
	 * False means the password is masked, so the next click reveals it.
	 */
	private boolean visable;

	public VInputPwHelper(FragmentActivity activity) {
		super(activity);
	}

	void setDivideLight(boolean b) {
		buttomLinePhone.setBackgroundColor(ColorUtils.getColor(b ? R.color.login_grey : R.color.login_FF0733B8));
	}

	void initUI(ViewStub viewStub) {
		View view = ViewStubUtil.getInstance().initContentV(viewStub, "", R.layout.login_inputpw);
		inputPw = view.findViewById(R.id.inputPw);
		hideOrPw = view.findViewById(R.id.hideOrPw);
		dividerPw = view.findViewById(R.id.dividerPw);
		buttomLinePhone = view.findViewById(R.id.buttomLinePhone);
		inputPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setDivideLight(!hasFocus);
			}
		});
		inputPw.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				hideOrPw.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
				dividerPw.setVisibility(!TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.INVISIBLE);
			}
		});
		applyClick(hideOrPw);
	}

	void setInputWatcher(TextWatcher tw){
		inputPw.addTextChangedListener(tw);
	}

	String getPw() {
		// Unlike the phone and code values, this one is not trimmed, so spaces count as part of
		// the password.
		return inputPw.getText().toString();
	}

	@Override
	protected void onDebouncingClick(View v) {
		super.onDebouncingClick(v);
		if (v.getId() == R.id.hideOrPw) {
			//切换显示/隐藏密码明文
			if(!visable){//隐藏状态
				// VISIBLE_PASSWORD shows plain text; the else branch restores masking and swaps
				// the icon back.
				inputPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				hideOrPw.setImageResource(R.mipmap.login_hint_show_pwinput);
			}else{
				hideOrPw.setImageResource(R.mipmap.login_hint_hide_pwinput);
				inputPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Changing the input type can move the cursor, so it is put back at the end of the
			// text.
			inputPw.setSelection(inputPw.getText().length());
			// The flag is flipped after the switch, so it records the state just applied.
			visable = !visable;
		}
	}
}
