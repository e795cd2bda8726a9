/*
 * Stand-in for the WeChat SDK (sign-in and share; WeChat itself is a host program): WeChat's
 * answer to a request. It travels to the app as the extras of the intent that starts the app's
 * wxapi entry activity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	/**
	 * The SDK's ErrCode also has ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT, absent here.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/** The extra that holds the answer's type: an intent without it holds no answer. */
	public static final String KEY_TYPE = "wxapi_resp_type";

	public int errCode;

	/** 1 auth, 2 share. */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt("wxapi_resp_errcode", errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wxapi_resp_errcode");
	}
}
