/*
 * Stand-in for the WeChat SDK (sign-in and share; WeChat itself is a host program): the auth
 * (login) request and WeChat's answer, with the code the app trades for an access token.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static final int TYPE = 1;

	private SendAuth() {
	}

	/**
	 * There is no checkArgs here, unlike the SDK, whose SendAuth.Req refuses an empty scope before
	 * sending.
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
		public String url;
		public String lang;
		public String country;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("wxapi_auth_code", code);
			bundle.putString("wxapi_auth_state", state);
			bundle.putString("wxapi_auth_url", url);
			bundle.putString("wxapi_auth_lang", lang);
			bundle.putString("wxapi_auth_country", country);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString("wxapi_auth_code");
			state = bundle.getString("wxapi_auth_state");
			url = bundle.getString("wxapi_auth_url");
			lang = bundle.getString("wxapi_auth_lang");
			country = bundle.getString("wxapi_auth_country");
		}
	}
}
