package com.syvotix.base.httpretrofit.callback;

/**
 * Result callbacks for a request. Per its own docs, onEnd follows every outcome, and onElseCode
 * covers a successful request whose code the business logic rejects.
 */
public interface CallbackHttp<T> {

	/** 请求成功，但返回的数据为空 */
	 void onNullData();
	
	/***
	 * 请求成功，但业务逻辑不允许
	 * 
	 * @param code 服务器返回的code
	 * @param msg 服务器返回的msg
	 */
	 void onElseCode(int code,String msg);
	
	/***
	 * @param msg 服务器返回的msg
	 */
	 void onMsg(String msg);

	/** 请求成功，返回的数据为单实体对象 */
	 void onSucceed(T data);

	/** 请求取消 */
	 void onCancelled();

	/** 请求出错，参数有错误信息 */
	 void onFailur(String err);

	/** 请求结束，无论成功与否都会调用 */
	 void onEnd();

	/**
	 *use it to decide if we can do next
	 * @param id code or id
	 *       有需要区别错误id时使用
	 */
	void cantRequest(int id);
	
}
