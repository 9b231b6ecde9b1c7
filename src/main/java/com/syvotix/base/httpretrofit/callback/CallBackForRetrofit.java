/*
 * Maps a Retrofit response whose body is a BaseResponse onto typed subclass callbacks. onResponse
 * turns the body's data back into a JSON string with Gson and stores the messages. It then runs
 * either handleData or onElseCode. handleData chooses onSucceed, onSuccesss, onSucceedString or
 * onNullData from that string's shape, and parses into the class InstanceUtil.getTypeArgClass
 * gives for index 0. Failures go to onCancelled or onFailur, and onEnd follows the outcome.
 * Callback exceptions are rethrown when ConfigsCommon.isOpenWhenDebug() is true and otherwise only
 * printed.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;
import android.util.Log;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.base.util.InstanceUtil;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBackForRetrofit<T,V extends BaseResponse> implements Callback<V> {
	
	/**
	 * Parse target class, looked up lazily in handleData; the lookup repeats on each call while it
	 * keeps returning null.
	 */
	private Class clazz;

    /**
     * In this class these names only label log output; the values themselves come from
     * BaseResponse getters.
     */
    private String FieldCode = "code";
	private String FieldData = "data";
	private String FieldMsg = "msg";
	/**
	 * Code accepted as success when byStatusOnly is false; stays 0 unless a constructor sets it.
	 */
	private int codeForData;
	/**
	 * When true, only body.isSuccess() decides and codeForData is ignored.
	 */
	private boolean byStatusOnly;
	/**
	 * Set from each non-null body before the outcome callback runs, so overrides can read them
	 * through getMsg and getMsg_En.
	 */
	private String msg;
	private String msg_En;

	public CallBackForRetrofit() {
	}

    /***
     * @param codeForData 当返回这个code时,如 0,-1等code.code
     */
    public CallBackForRetrofit(int codeForData) {
		this(codeForData,false);
	}

    /***
     * 没有正常返回code时,需要根据status判断是成功还是失败,而不是根据code
     */
	public CallBackForRetrofit(boolean isSuccessStatu) {
		this(0,isSuccessStatu);
	}
	
	public CallBackForRetrofit(int codeForData, boolean isSuccessStatu) {
		this.byStatusOnly = isSuccessStatu;
		this.codeForData = codeForData;
	}

	public CallBackForRetrofit(String fieldCode,String fieldData,String fieldMsg,int codeForData) {
		this(fieldCode, fieldData, fieldMsg);
		this.codeForData = codeForData;
	}
	/**
	 * Sets only the field names, leaving codeForData 0 and byStatusOnly false.
	 */
	public CallBackForRetrofit(String fieldCode,String fieldData,String fieldMsg) {
		this.FieldCode = fieldCode;
		this.FieldMsg = fieldMsg;
		this.FieldData = fieldData;
	}

	protected String getMsg() {
		return msg;
	}

	protected String getMsg_En() {
		return msg_En;
	}

	@Override
	public void onResponse(Call<V> call, Response<V> response) {
		// Retrofit gives a null body for non-2xx statuses, and that case is reported as onFailur
		// with "Null ResponseBody".
		V body = response.body();
		if (body==null){
			try {
				onFailur("Null ResponseBody");
			} catch (Exception e) {
				if (ConfigsCommon.isOpenWhenDebug())throw e;
				e.printStackTrace();
			}
			LogUtils.e("---->>>>>>> Null ResponseBody");
		}else {
			String data;

			// Gson writes a null data value as the text null, which handleData sends to
			// onNullData.
			data = GsonUtils.toJson(body.getData());
			msg = body.getMsg();
			msg_En = body.getMsg_en();

			int stateCode = body.getCode();
			boolean success = body.isSuccess();
			// Data is handled when body.isSuccess() is true, or, unless the flag says to judge by
			// status alone, when the code matches codeForData. So with the default flag false, a body
			// reporting success is handled even if its code is, say, 5 while codeForData is 0.
			if(success || !byStatusOnly && stateCode == codeForData){
				handleData(data);
			} else {
				try {
					onElseCode(stateCode, getMsg());
				} catch (Exception e) {
					if (ConfigsCommon.isOpenWhenDebug())throw e;
					e.printStackTrace();
				}
			}
		}
		try {
			onEnd();
		} catch (Exception e) {
			if (ConfigsCommon.isOpenWhenDebug())throw e;
			e.printStackTrace();
		}
	}

	/**
	 * A throwable whose message is exactly "Canceled" goes to onCancelled; any other goes to
	 * onFailur with its message, which may be null.
	 */
	@Override
	public void onFailure(Call<V> call, Throwable t) {
		String msg = t.getMessage();
		LogUtils.e("onFailure---->>>>>>>>> "+msg);
		try {
			if (TextUtils.equals("Canceled", msg)){
				onCancelled();
			}else {
				onFailur(msg);
			}
		} catch (Exception e) {
			if (ConfigsCommon.isOpenWhenDebug())throw e;
			e.printStackTrace();
		}
		try {
			onEnd();
		} catch (Exception e) {
			if (ConfigsCommon.isOpenWhenDebug())throw e;
			e.printStackTrace();
		}
	}

	/***
     * 返回参数data
	 */
	private void handleData(String data) {
		// Empty text and the literals {}, [] and null all count as no data. The first character of
		// anything else selects object, array or plain-value handling.
		if (!TextUtils.isEmpty(data) && (!TextUtils.equals(data,"{}") && !TextUtils.equals(data,"[]") && !TextUtils.equals(data,"null"))) {
			//{}对象
			if(data.startsWith("{")){
				if (clazz==null)
					clazz = InstanceUtil.getTypeArgClass(this, 0);
				if (clazz!=null) {
					try {
						T result = (T) GsonUtils.fromJson(data, clazz);
                        onSucceed(result);
                    } catch (Exception e) {
						if (ConfigsCommon.isOpenWhenDebug())throw e;
						try {
                            onFailur(e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
				}else {
					// With no resolvable class, debug mode throws; otherwise onFailur gets no
					// arguments.
					if (ConfigsCommon.isOpenWhenDebug())throw new IllegalArgumentException("objectJsonString 时需传 类型参数");
					try {
                        onFailur();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Log.e("服务器返回值类型有变","objectJsonString 时需传 类型参数");
				}
			// []数组
			}else if(data.startsWith("[")){
				if (clazz==null)
					clazz = InstanceUtil.getTypeArgClass(this, 0);
				// The outer bracket pair is dropped, so [[{...}]] becomes [{...}].
				if(data.startsWith("[["))
					data = data.substring(1,data.length()-1);
				if(clazz != null) {
					//是字符串数组
					if(clazz.getName().endsWith(".String")){
						try {
							String[] strings = GsonUtils.fromJson(data, String[].class);
							ArrayList list = (ArrayList)ArrayUtils.asArrayList(strings);
							onSuccesss(list);
						} catch (Exception e) {
							if (ConfigsCommon.isOpenWhenDebug())throw e;
							try {
								onFailur(e.getMessage());
							} catch (Exception e2) {
							}
						}
					}else {
						//是对象数组
						try {
							ArrayList list = jsonToArrayList(data, clazz);
							onSuccesss(list);
						} catch (Exception e) {
							if (ConfigsCommon.isOpenWhenDebug())throw e;
							try {
								onFailur(e.getMessage());
							} catch (Exception e2) {
							}
						}
					}
				}else {
                    if (ConfigsCommon.isOpenWhenDebug())throw new IllegalArgumentException("arrayJsonString 时需传 元素 类型参数");
					try {
                        onFailur();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Log.e("服务器返回值类型有变","arrayJsonString 时需传 类型参数");
				}
			//单个变量的String
			}else{
				try {
					// A JSON string such as "abc" loses its quotes and becomes abc. Numbers or
					// booleans such as 42 pass through as written.
					if (data.startsWith("\"") && data.endsWith("\"")){
						data = data.substring(1,data.length()-1);
					}
					onSucceedString(data);
				} catch (Exception e) {
					if (ConfigsCommon.isOpenWhenDebug())throw e;
					try {
						onFailur(e.getMessage());
					} catch (Exception e2) {
					}
				}
			}
		} else {
			LogUtils.e("async请求成功但"+ FieldData +"为空哇--->>>>>>>>>>> " + data);
			try {
				onNullData();
			} catch (Exception e) {
				if (ConfigsCommon.isOpenWhenDebug())throw e;
				e.printStackTrace();
			}
		}
	}

	/***
	 * 请求成功,但业务逻辑不允许
	 * 
	 * @param code
	 * @param msg
	 */
	protected void onElseCode(int code,String msg){
		// The default only logs the code and message under the configured field names.
		LogUtils.e("onElseCode  "+ FieldCode +"---->>>>> "+code+"   "+ FieldMsg +"------>>>>>>> "+msg);
	}

	/** 请求成功，但返回的数据为空 */
	protected abstract void onNullData();

	/** 请求成功，返回的数据为单实体对象 */
	protected abstract void onSucceed(T object);

	/***
	 * 请求成功，返回的数据为集合
	 * 
	 * @param list
	 */
	protected abstract void onSuccesss(ArrayList<T> list);

	/***
	 * 请求成功，返回的数据为单字符串
	 * 
	 * @param str
	 *            请求成功，返回的数据为单字符串
	 */
	protected void onSucceedString(String str){
		LogUtils.e("onSucceedString: "+str);
	}

	/** 请求取消 */
	protected void onCancelled(){}

	/** 请求出错，参数有错误信息 */
	protected abstract void onFailur(String... err);

	/** 请求结束，无论成功与否都会调用 */
	protected abstract void onEnd();

	/***
	 * 将Json转换成对象的ArrayList
	 * 
	 * @param str
	 *            json格式的String
	 * @return ArrayList<T> 转换得到的对象
	 */
	private ArrayList<T> jsonToArrayList(String str, Class<T> t) {
		// The list is parsed as JsonObject elements and each is then converted with t, because a
		// generic TypeToken for T loses its element type at runtime. A non-object element makes
		// this parse throw, and the caller reports that through onFailur.
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjs = GsonUtils.fromJson(str, type);

		ArrayList<T> listOfT = new ArrayList<T>();
		for (JsonObject jsonObj : jsonObjs) {
			T item = GsonUtils.getGson().fromJson(jsonObj, t);
			listOfT.add(item);
		}
		return listOfT;
	}
}
