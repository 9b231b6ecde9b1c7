/*
 * Default CallbackHttp implementation. Subclasses override only the callbacks they need. It shows
 * toasts for rejected codes with a message, empty data and failures, and stores the last onMsg
 * value for getMsg.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;

import com.syvotix.base.httpretrofit.R;
import com.blankj.utilcode.util.ToastUtils;

public class CallbackHttpAdapter<T> implements CallbackHttp<T> {
	
	/**
	 * Null until onMsg is first called.
	 */
	String msg;

	@Override
	public void onElseCode(int code, String msgElseCode) {
		if (!TextUtils.isEmpty(msgElseCode)) {
			ToastUtils.showLong(msgElseCode);
		}
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public void onMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void onNullData() {
		ToastUtils.showLong(R.string.nodatanow);
	}

	@Override
	public void onSucceed(T data) {
	}
	
	@Override
	public void onCancelled() {
	}

	@Override
	public void onFailur(String err) {
		ToastUtils.showLong(R.string.neterrplz);
	}

	@Override
	public void onEnd() {
	}

	/***
	 * use it to decide if we can do next
	 *
	 * @param code
	 *       有需要区别错误code时使用
	 */
	@Override
	public void cantRequest(int code) {
	}

}
