/*
 * Stand-in for the WeChat SDK (sign-in and share; WeChat itself is a host program). WeChat is
 * package com.tencent.mm in the package manager; requests go to the WeChat stand-in
 * (standin.WeChatApp), and WeChat's answers come back as the intent that starts the app's wxapi
 * entry activity, which handleIntent turns into the answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import standin.WeChatApp;

public class WXAPIFactory {

	/** The oldest WeChat version code this SDK works with. */
	public static final int MIN_SUPPORTED_VERSION = 520;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			private int weChatVersion() {
				try {
					return context.getPackageManager().getPackageInfo(WeChatApp.PACKAGE, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// The SDK's sendReq also refuses a request whose checkArgs fails; this one sends
				// any request once WeChat is new enough.
				if (!isWXAppSupportAPI()) {
					return false;
				}
				WeChatApp.receive(context.getPackageName(), registeredAppId, req);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
					return false;
				}
				int type = extras.getInt(BaseResp.KEY_TYPE);
				BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp()
						: type == SendMessageToWX.TYPE ? new SendMessageToWX.Resp() : null;
				if (resp == null) {
					return false;
				}
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return weChatVersion() > 0;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return weChatVersion() >= MIN_SUPPORTED_VERSION;
			}
		};
	}
}
