/*
 * Queries an order record by sending the order id, result code and pay code as the msg section. It
 * returns the decrypted msg text unchanged as its data.
 */
package com.priravan.djpay.sdk.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchProtocol extends JsonProtocol<String> {

	private static String ORDERID = "orderId";
	private static String ORDERRESULT = "orderResult";
	private static String PAYCODE = "payType";
	private String orderId;
	private int orderResult;
	private int payCode;

	public SearchProtocol(Context context, String orderId, int orderResult, int payCode) {
		super(context);
		this.orderId = orderId;
		this.orderResult = orderResult;
		this.payCode = payCode;
	}

	@Override
	public JSONObject getExtJson() {
		return null;
	}

	@Override
	public JSONObject getMsgJson() {
		JSONObject msg = new JSONObject();
		try {
			msg.put(ORDERID, orderId);
			msg.put(ORDERRESULT, orderResult);
			// payCode is sent under the key payType. orderResult and payCode go out as JSON
			// numbers, not strings.
			msg.put(PAYCODE, payCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	public String getURL() {
		return "web/sdk/v2/queryOrderRecord";
	}

	@Override
	public String onResponse(int code, String data) {
		return data;
	}

}
