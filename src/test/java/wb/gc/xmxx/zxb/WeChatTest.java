/*
 * Drives WeChatApi's init, login, user info and share under Robolectric: a test calls the api with
 * a callback that fills an AtomicBoolean or AtomicReference, waits until WeChatApp has recorded
 * the SendAuth or SendMessageToWX request, plays WeChat's answer by creating WXEntryActivity or
 * WXPayEntryActivity with the answer intent, then waits for the callback. State is kept in statics
 * between tests (WeChatApi's instance, appId and appSecret, WeChatApp's last request,
 * WeChatServers.APPS), so newWeChatApi resets what it can first. Login and share need a finished
 * init and a supported WeChat; otherwise they answer at once with a message.
 */
package wb.gc.xmxx.zxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ralbeFen.WeChat.WeChatApi;
import com.ralbeFen.WeChat.WeChatLoginResult;
import com.ralbeFen.WeChat.WeChatResult;
import com.ralbeFen.WeChat.WeChatShareResult;
import com.ralbeFen.WeChat.WeChatUserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.WeChatApp;
import standin.WeChatServers;
import wb.gc.xmxx.zxb.anzhi.wxapi.WXEntryActivity;
import wb.gc.xmxx.zxb.anzhi.wxapi.WXPayEntryActivity;

public class WeChatTest extends Harness {

	private WeChatApi api;

	/** A fresh WeChatApi, as in a new process. */
	@Before
	public void newWeChatApi() throws Exception {
		// Nulls the private static instance by reflection, so getInstance builds a new WeChatApi
		// instead of returning an earlier test's.
		Field instance = WeChatApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		api = WeChatApi.getInstance();
		// WXAPIFactory's sendReq records requests through receive; nulls here leave none on
		// record, so an earlier test's request cannot satisfy this test's waitFor on
		// lastRequest().
		WeChatApp.receive(null, null, null);
	}

	private String appId() {
		return WeChatServers.APPS.get(WeChatServers.APP_PACKAGE)[0];
	}

	private void init() throws InterruptedException {
		AtomicBoolean inited = new AtomicBoolean();
		// waitFor passes only once the callback has set true; an init that answers false keeps it
		// waiting.
		api.init(main, inited::set);
		waitFor(inited::get);
	}

	/** WeChat answers its request: intent starts the entry activity. */
	private static void weChatAnswers(Intent intent) {
		Robolectric.buildActivity(WXEntryActivity.class, intent).create();
	}

	private static <T extends WeChatResult> T await(AtomicReference<T> result) throws InterruptedException {
		waitFor(() -> result.get() != null);
		return result.get();
	}

	/** Logs in; WeChat gives the user's answer to the auth request. */
	private WeChatLoginResult login(Supplier<Intent> answer) throws InterruptedException {
		AtomicReference<WeChatLoginResult> result = new AtomicReference<>();
		api.login(result::set);
		// The answer is a Supplier so that it is built only after login's SendAuth request is on
		// record.
		waitFor(() -> WeChatApp.lastRequest() instanceof SendAuth.Req);
		weChatAnswers(answer.get());
		return await(result);
	}

	/** Shares a page; WeChat's answer, errCode, comes to entryActivity. */
	private WeChatShareResult share(int errCode, Class<? extends Activity> entryActivity) throws InterruptedException {
		AtomicReference<WeChatShareResult> result = new AtomicReference<>();
		api.share("http://example.org/game", "星星", "来玩", 0, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), result::set);
		waitFor(() -> WeChatApp.lastRequest() instanceof SendMessageToWX.Req);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.lastRequest();
		// The title must pass through unchanged, and the 300x200 bitmap must arrive as non-empty
		// thumbnail bytes.
		assertEquals("星星", req.message.title);
		assertTrue(req.message.thumbData.length > 0);
		Intent answer = WeChatApp.answer(errCode);
		answer.setClassName(main.getPackageName(), entryActivity.getName());
		Robolectric.buildActivity(entryActivity, answer).create();
		return await(result);
	}

	@Test
	public void initFetchesTheConfigAndAnswersEveryoneWaitingForIt() throws Exception {
		AtomicBoolean inited = new AtomicBoolean();
		AtomicBoolean waiting = new AtomicBoolean();
		api.init(main, inited::set);
		// This is asked while init's own fetch is still running; both callbacks must report true,
		// so a caller that joins mid-fetch is answered too.
		api.fetchAppConfig(waiting::set);
		waitFor(() -> inited.get() && waiting.get());
		assertEquals(appId(), WeChatApi.appId);
		assertEquals(WeChatServers.APPS.get(WeChatServers.APP_PACKAGE)[3], WeChatApi.appSecret);
	}

	@Test
	public void approvedLoginGetsTheTokenAndASecondLoginIsAnsweredAtOnce() throws Exception {
		installWeChat(700);
		init();
		WeChatLoginResult result = login(WeChatApp::approve);
		assertEquals(1, result.getState());
		assertEquals(WeChatServers.openId(appId()), result.getAccessTokenResult().openId);

		AtomicReference<WeChatLoginResult> again = new AtomicReference<>();
		api.login(again::set);
		// Read without waiting: with the token from the first login, a second login answers
		// synchronously, and during the 300 ms idle no new request may reach WeChat.
		assertEquals(1, again.get().getState());
		idleFor(300);
		assertNull(WeChatApp.lastRequest());
	}

	@Test
	public void cancelledLoginReportsState2() throws Exception {
		installWeChat(700);
		init();
		assertEquals(2, login(() -> WeChatApp.answer(BaseResp.ErrCode.ERR_USER_CANCEL)).getState());
	}

	@Test
	public void userInfoLogsInFirstAndAnswersTheServersNickname() throws Exception {
		installWeChat(700);
		init();
		AtomicReference<WeChatUserInfo> info = new AtomicReference<>();
		api.requestUserInfo(info::set);
		waitFor(() -> WeChatApp.lastRequest() instanceof SendAuth.Req);
		weChatAnswers(WeChatApp.approve());
		assertEquals(1, await(info).getState());
		assertEquals(WeChatServers.NICKNAME, info.get().nickName);
		assertEquals(WeChatServers.openId(appId()), info.get().openId);
	}

	@Test
	public void shareReportsSharedAndCancelled() throws Exception {
		installWeChat(700);
		init();
		// errCode to state: ERR_OK (0) gives 1, ERR_USER_CANCEL (-2) gives 2, ERR_AUTH_DENIED (-4)
		// gives 0.
		assertEquals(1, share(BaseResp.ErrCode.ERR_OK, WXEntryActivity.class).getState());
		assertEquals(2, share(BaseResp.ErrCode.ERR_USER_CANCEL, WXEntryActivity.class).getState());
		assertEquals(0, share(BaseResp.ErrCode.ERR_AUTH_DENIED, WXEntryActivity.class).getState());
	}

	@Test
	public void payEntryActivityHandsWeChatsAnswerOn() throws Exception {
		installWeChat(700);
		init();
		assertEquals(1, share(BaseResp.ErrCode.ERR_OK, WXPayEntryActivity.class).getState());
	}

	@Test
	public void loginAndShareRefuseBeforeInitAndWithoutASupportedWeChat() throws Exception {
		AtomicReference<WeChatResult> result = new AtomicReference<>();
		// Each stage lifts one precondition: first no init, then init without WeChat, then WeChat
		// at version 400, below the SDK's 520 that the 700 used elsewhere passes.
		api.login(result::set);
		assertEquals("登录微信失败，尚未初始化完成，请稍后再试！", result.get().getMessage());
		api.share("u", "t", "d", 0, null, result::set);
		assertEquals("微信分享失败，尚未初始化完成，请稍后再试！", result.get().getMessage());

		init();
		api.login(result::set);
		assertEquals("微信登录授权失败，尚未安装微信！", result.get().getMessage());
		api.share("u", "t", "d", 0, null, result::set);
		assertEquals("微信尚未安装，无法分享！", result.get().getMessage());

		installWeChat(400);
		api.login(result::set);
		assertEquals("微信登录授权失败，版本过低，请升级微信版本！", result.get().getMessage());
		api.share("u", "t", "d", 0, null, result::set);
		assertEquals("微信版本过低，无法分享，请升级微信版本！", result.get().getMessage());
		assertEquals(0, result.get().getState());
		idleFor(300);
		assertNull(WeChatApp.lastRequest());
	}

	@Test
	public void codeTheServerRefusesFailsWithTheErrorsName() throws Exception {
		installWeChat(700);
		init();
		SendAuth.Resp forged = new SendAuth.Resp();
		// A code the server never issued: the token exchange fails, state 0, and the message names
		// the server's error.
		forged.code = "not-issued";
		WeChatLoginResult result = login(() -> WeChatApp.reply(forged));
		assertEquals(0, result.getState());
		assertEquals("登录微信失败，原因ERR_INVALID_CODE", result.getMessage());
	}

	@Test
	public void expiredTokenIsRefreshedAndReauthorizedWhenTheRefreshFails() throws Exception {
		installWeChat(700);
		init();
		WeChatLoginResult result = login(WeChatApp::approve);
		String firstToken = result.getAccessTokenResult().accessToken;
		// Moves the update time back 7201 s; the api holds this same AccessTokenResult, so its
		// token counts as expired and login refreshes it with the server, not with WeChat.
		result.getAccessTokenResult().updateTime -= 7201 * 1000L;
		AtomicReference<WeChatLoginResult> refreshed = new AtomicReference<>();
		api.login(refreshed::set);
		assertEquals(1, await(refreshed).getState());
		assertNotEquals(firstToken, refreshed.get().getAccessTokenResult().accessToken);
		assertNull(WeChatApp.lastRequest());

		// The refresh updated the first result's object in place, so this edit still reaches the
		// api; with a refresh token the server never issued, refreshing fails and login falls back
		// to a SendAuth request that approve answers.
		result.getAccessTokenResult().updateTime -= 7201 * 1000L;
		result.getAccessTokenResult().refreshToken = "not-issued";
		assertEquals(1, login(WeChatApp::approve).getState());
	}

	@Test
	public void configTheServerRefusesAnswersFalseAndALaterInitAsksAgain() throws Exception {
		// Without the app's row the server refuses the config; finally restores it, because APPS
		// is static and shared by every test.
		String[] app = WeChatServers.APPS.remove(WeChatServers.APP_PACKAGE);
		AtomicBoolean inited = new AtomicBoolean();
		AtomicReference<Boolean> waiting = new AtomicReference<>();
		try {
			api.init(main, inited::set);
			api.fetchAppConfig(waiting::set);
			waitFor(() -> waiting.get() != null);
			assertFalse(waiting.get() || inited.get());
		} finally {
			WeChatServers.APPS.put(WeChatServers.APP_PACKAGE, app);
		}
		// init takes a null callback, and the following init succeeds, so a failed fetch is not
		// kept.
		api.init(main, null);
		init();
	}

	@Test
	public void appWithoutMetaDataStillInits() throws Exception {
		// With the package's metaData bundle gone, init must still report true.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData = null;
		init();
	}
}
