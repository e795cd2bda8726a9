/*
 * Builds the JSON strings handed back to the caller for login, logout and payment results, and
 * parses a JSON array into a list of strings. Each builder tags its object with callback_key and
 * ver "1.0" so the receiver can tell the three kinds apart, then adds the fields of that kind.
 * JSON errors are only logged, so a string is always returned, possibly with some fields missing.
 */
package com.priravan.djpay.sdk.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CreateCallbackJsonStr
 * @Description: 取得登陆，支付 json字符串
 */
public class CreateCallbackJsonStr {

	public final static String CALLBACK_KEY = "callback_key"; //	返回json字符串类型（key_login,key_logout,key_pay 3种）。

	public final static String KEY_LOGIN = "key_login"; //	登陆回调
	public final static String KEY_PAY = "key_pay"; 		//	支付回调
	public final static String KEY_LOGOUT = "key_logout"; 		//	注销回调
 
	public static final String UID = "uid";

	public static final String SID = "sid"; // 登陆标识
	public static final String NICK_NAME = "nick_name"; // 昵称
	public static final String LOGIN_NAME = "login_name";// 账号

	// 返回码
	public final static String CODE = "code";
	// 返回码对应的描述
	public final static String CODE_DESC = "code_desc";
	// 支付结果描述
	public final static String DESC = "desc";

	public static final String ORDER_ID = "order_id"; 
	public static final String PRICE = "price";
	public static final String PAY_TYPE = "pay_type";
	public static final String TIME = "time";
	public static final String VER = "ver";	// 版本号

	/**
	 * @Title: getJsonToList 
	 * @Description: json 转成 list
	 * @param json
	 * @return  List<String>  解析失败或json为空时返回null
	 */
	public static List<String> getJsonToList(String json) {
		// Null or empty input returns null without parsing; a parse or element error also discards
		// the partly filled list and returns null, so an empty list comes only from the text of an
		// empty array.
		List<String> callbackKey = null;
		if (!TextUtils.isEmpty(json)) {
			callbackKey = new ArrayList<String>();
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					callbackKey.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callbackKey = null;
			}
		}
		return callbackKey;
	}
	
	/**
	 * 获取登陆回调数据json字符串
	 * @param code
	 * @param codeDesc
	 * @param sid
	 * @param uid
	 * @param loginName
	 * @return
	 */
	public static String getLoginCallbackData(int code, String codeDesc, String sid , String uid , String loginName){
		JSONObject jsonObj = new JSONObject();
		try {
			// Android's JSONObject.put removes a key mapped to null, so null arguments are left
			// out of the output rather than written as null; code is stored as a JSON number here,
			// unlike the pay callback.
			jsonObj.put(UID, uid);
			jsonObj.put(CALLBACK_KEY, KEY_LOGIN);
			jsonObj.put(VER, "1.0");
			jsonObj.put(CODE, code);
			jsonObj.put(CODE_DESC, codeDesc);
			jsonObj.put(SID, sid);			 
			jsonObj.put(LOGIN_NAME, loginName);
			 
		} catch (JSONException e) {
			LogUtils.e("", e);
		} 
		return jsonObj.toString();
	}
	
	/**
	 * 获取注销回调数据json字符串
	 * @return
	 */
	public static String getLogoutCallbackData(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(CALLBACK_KEY, KEY_LOGOUT);
			jsonObj.put(VER, "1.0");
		} catch (JSONException e) {
			LogUtils.e("", e);
		} 
		return jsonObj.toString();
	}
	
	/**
	 * 获取支付回调数据json字符串
	 * @param payType
	 * @param orderId
	 * @param price
	 * @param code
	 * @param codeDesc
	 * @param time
	 * @return
	 */
	public static String getPayResultCallbackData(String payType , String orderId ,String price, String code, String codeDesc, String time) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Here code is a string and its description goes under desc, not code_desc as in the
			// login callback, so a reader of both callbacks must handle the two shapes.
			jsonObj.put(CALLBACK_KEY, KEY_PAY);
			jsonObj.put(VER, "1.0");
			jsonObj.put(PAY_TYPE, payType);
			jsonObj.put(ORDER_ID, orderId);
			jsonObj.put(PRICE, price);
			jsonObj.put(CODE, code);
			jsonObj.put(DESC, codeDesc);
			jsonObj.put(TIME, time);
		} catch (JSONException e) {
			LogUtils.e("", e);
		} 
		return jsonObj.toString();
	}
}
