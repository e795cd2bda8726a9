/*
 * Stand-in for the WeChat app on the phone (a host program, not rebuilt). It takes the request an
 * app sends through the SDK and answers it the way WeChat does: by starting the app's
 * <package>.wxapi.WXEntryActivity with the answer as the intent's extras. What the user chooses
 * (approve, cancel, deny; shared) is the caller's: a test's, or the start command's.
 */
package standin;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WeChatApp {

	public static final String PACKAGE = "com.tencent.mm";

	private static String callerPackage;
	private static String callerAppId;
	private static BaseReq request;

	private WeChatApp() {
	}

	/** A request from the app callerPackage, registered as appId. */
	public static synchronized void receive(String callerPackage, String appId, BaseReq request) {
		WeChatApp.callerPackage = callerPackage;
		WeChatApp.callerAppId = appId;
		WeChatApp.request = request;
	}

	/** The request not answered yet, or null. */
	public static synchronized BaseReq lastRequest() {
		return request;
	}

	/** The user approves the login: WeChat's server issues a code for the app, and WeChat answers it. */
	public static synchronized Intent approve() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = WeChatServers.issueCode(callerAppId);
		return reply(resp);
	}

	/** Answers the request with errCode (ERR_OK for a share done, ERR_USER_CANCEL, ERR_AUTH_DENIED). */
	public static synchronized Intent answer(int errCode) {
		BaseResp resp = request instanceof SendAuth.Req ? new SendAuth.Resp() : new SendMessageToWX.Resp();
		resp.errCode = errCode;
		return reply(resp);
	}

	/** Answers the request with resp: the intent that starts the app's entry activity. */
	public static synchronized Intent reply(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp auth = (SendAuth.Resp) resp;
			auth.state = ((SendAuth.Req) request).state;
			auth.lang = "zh_CN";
			auth.country = "CN";
		}
		request = null;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		return new Intent().setClassName(callerPackage, callerPackage + ".wxapi.WXEntryActivity")
				.putExtras(extras);
	}
}
