/*
 * Callback that receives an int action code and a string payload.
 */
package com.priravan.djpay.sdk.inter;

public interface AnzhiDjCallback {
	public static final int KEY_CODE_PAY = 0;
	public void onCallback(int action, String data);
}
