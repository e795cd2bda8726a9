/*
 * Holds the app's single WeChat login and share state. init creates the IWXAPI and, once per
 * process, fetches app id, secret, merchant id, key and notify address from a config server into
 * the static fields, then registers the app; the other entry points refuse until then. Login keeps
 * the last token result: a fresh token is returned as is, an expired one is refreshed, otherwise
 * authorization is requested and its response, passed to onAuthResponse, is exchanged for a token
 * in a background task. Background results are posted to the UI thread of the activity given to
 * init.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.dmservice.Base64;
import com.google.extra.platform.Utils;
import com.ralbeFen.Util;
import com.libVigame.base.HttpUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WeChatApi 
{
	private static WeChatApi instance = null;
	private IWXAPI wxApi; 
	
	/**
	 * Stored only by the token tasks after a successful exchange or refresh; login reuses it and
	 * isLoginValid checks its age.
	 */
	private WeChatLoginResult loginResult = null;
	private WeChatUserInfo userInfo = null;
	/**
	 * Callback of the most recent login call; the auth response and both token tasks report to it,
	 * so a new login replaces whoever waited before.
	 */
	private LoginCallback loginCallback = null;
	/**
	 * Set only when a share request is actually sent; onShareResponse reports to it.
	 */
	private ShareCallback shareCallback = null;
	private String packageName = "";

	private Activity activity = null;
	
	/**
	 * Filled by a successful fetchAppConfig and read by every request; empty until then.
	 */
	public static String appId = "";
	public static String appSecret = "";
	public static String mchId = "";
	public static String apiKey = "";
	public static String notifyUrl = "";
	
	/**
	 * Set only after the config fetch and registerApp both succeed; share, login, isWxInstalled
	 * and isWxApiSupported all refuse while it is false.
	 */
	private boolean initialized = false;
	// 0: 未请求配置，1: 请求中，2: 已获取配置
	private int initState = 0;
	/**
	 * Callers waiting on the config fetch; added to under the instance lock and emptied once the
	 * fetch ends either way.
	 */
	private List<ConfigCallback> pendingConfigCallbacks = new ArrayList<ConfigCallback>();
	
	public static interface LoginCallback
	{
		void onLogin(WeChatLoginResult result);
	}
	
	public static interface ShareCallback
	{
		void onShare(WeChatShareResult result);
	} 

	public static WeChatApi getInstance()
	{
		if(instance == null)
		{
			instance = new WeChatApi();
		}
		return instance;
	}
	
	/**
	 * Asks WeChat for authorization with the snsapi_userinfo scope. A helper thread waits 100 ms
	 * and then posts to the UI thread, so the request always goes out later on that thread; the
	 * answer arrives through onAuthResponse, not here. The app id is registered again right before
	 * sending.
	 */
	private void requestAuth()
	{
		new Thread(new Runnable() {
			public void run() 
			{
				try 
				{
					Thread.sleep(100);
					activity.runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							SendAuth.Req req = new SendAuth.Req();
							req.scope = "snsapi_userinfo";
							req.state = "wechat_sdk_demo_test";
							wxApi.registerApp(appId);
							wxApi.sendReq(req);
						}
					});
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public static interface ConfigCallback
	{
		void onResult(boolean result);
	}
	
	public static interface AuthCallback
	{
		void onResult(boolean result);
	}

	/**
	 * Keeps the activity for UI-thread posts and dialogs and creates a new IWXAPI on every call.
	 * On first use it waits for the config, then registers the app id and marks the instance
	 * initialized; authCallback hears true only on that success and is never called when the fetch
	 * fails. Later calls answer true at once.
	 */
	public void init(final Activity activity, final AuthCallback authCallback)
	{
		this.activity = activity;
		// Created without an app id because the config may not have arrived yet; registerApp
		// supplies appId afterwards.
		wxApi = WXAPIFactory.createWXAPI(this.activity, null);
		if(!initialized)
		{
			fetchAppConfig(new ConfigCallback() {
				
				@Override
				public void onResult(boolean result) {
					if(result)
					{
						if(registerApp())
						{
							initialized = true;
							if(authCallback != null)
							{
								authCallback.onResult(true);
							}
						}
					}
				}
			});
		}
		else
		{
			if(authCallback != null)
			{
				authCallback.onResult(true);
			}
		}
	}
	
	/**
	 * Shares one config request among any number of callers through initState: 2 answers true at
	 * once on the caller's thread, 1 queues the callback, and 0 moves to 1, queues it and makes
	 * this call the one that sends the request. The request runs on a new thread; success stores
	 * the five values and moves to 2, any failure goes through onAppConfigFailed.
	 */
	public void fetchAppConfig(final ConfigCallback callback)
	{
		boolean requestAppConfig = false;
		synchronized (WeChatApi.this) 
		{
			if(initState == 2)
			{
				callback.onResult(true);
			}
			else if(initState == 1)
			{
				pendingConfigCallbacks.add(callback);
			}
			else if(initState == 0)
			{
				initState = 1;
				pendingConfigCallbacks.add(callback);
				requestAppConfig = true;
			}
		}

		// Only the caller that moved the state from 0 to 1 goes on, so concurrent callers never
		// send a second request.
		if(!requestAppConfig)
			return;
			
		// Project, channel and device identifiers from Utils are joined into a query that is
		// passed through Base64.a as the value parameter.
		final String query = "pid=" + Utils.get_prjid()
				+ "&lsn=" + Utils.get_lsn()
				+ "&imsi=" + Utils.get_imsi()
				+ "&chlid=" + Utils.get_mmid()
				+ "&appid=" + Utils.get_appid()
				+ "&imei=" + Utils.get_imei()
				+ "&package=" + Utils.get_package_name();
		new Thread()
		{
			public void run() 
			{		
				String url = "http://wx.service.example:8998/getWxApp?value=" + Base64.a(query.getBytes());
				String response = HttpUtil.httpGet(url);
				// A missing or empty response, an unparsable body, a non-zero resultCode or any
				// missing field all end the same way: every waiter is told false and the state
				// goes back to 0.
				if(response == null || response.length() == 0)
				{
					onAppConfigFailed();
					return;
				}
				Log.d("WeChatApi", url);
				
				Map<String, String> map = Util.parseParams(response);
				if(map == null)
				{
					onAppConfigFailed();
					return;
				}
				String resultCode = map.get("resultCode");
				if(resultCode == null || Integer.parseInt(resultCode) != 0)
				{
					onAppConfigFailed();
					return;
				}
				
				String appId = map.get("appid");
				String mchId = map.get("mchid");
				String apiKey = map.get("apikey");
				String appSecret = map.get("appsecret");
				String notifyUrl = map.get("notifyurl");
				
				if(appId == null || mchId == null || apiKey == null || appSecret == null || notifyUrl == null)
				{
					onAppConfigFailed();
					return;
				}
				
				// The values are written under the same lock as initState = 2, so a caller that
				// sees state 2 in fetchAppConfig also sees them.
				synchronized (WeChatApi.this) 
				{
					WeChatApi.appId = appId;
					WeChatApi.mchId = mchId;
					WeChatApi.apiKey = apiKey;
					WeChatApi.appSecret = appSecret;
					WeChatApi.notifyUrl = notifyUrl;
					initState = 2;
				}
				
				// Waiters are answered on the UI thread and removed as they are called, leaving
				// the list empty.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Iterator<ConfigCallback> iterator = pendingConfigCallbacks.iterator();
						ConfigCallback pending = null;
						while(iterator.hasNext()) 
						{
							pending = iterator.next();
							if(pending != null)
								pending.onResult(true);
							iterator.remove();
						}
					}
				});
			};
		}.start();
	}
	
	/** The config request failed: answers everyone waiting on it with false; a later fetch asks again. */
	private void onAppConfigFailed()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				List<ConfigCallback> failed;
				synchronized (WeChatApi.this) 
				{
					// The waiters are copied and the state reset under the lock but answered
					// outside it, so a callback that calls fetchAppConfig again starts a new
					// request instead of queueing behind the failed one.
					failed = new ArrayList<ConfigCallback>(pendingConfigCallbacks);
					pendingConfigCallbacks.clear();
					initState = 0;
				}
				for(ConfigCallback pending : failed)
				{
					if(pending != null)
						pending.onResult(false);
				}
			}
		});
	}
	
	/**
	 * Turns an authorization response into a login result for the pending loginCallback and does
	 * nothing without one. A non-auth response, a cancel or any other error is reported at once
	 * with state 0, 2 or 0; on success the result stays at state 0 and GetLoginAccessTokenTask
	 * reports it later.
	 */
	public void onAuthResponse(final BaseResp resp)
	{
		WeChatLoginResult weChatLoginResult = null;
		if(loginCallback != null)
		{
			weChatLoginResult = new WeChatLoginResult();
			WeChatLoginAuthResult authResult = weChatLoginResult.getAuthResult();
			
			if(!(resp instanceof SendAuth.Resp)) 
			{
				authResult.setState(0);
				weChatLoginResult.setState(0);
				weChatLoginResult.setMessage("授权登录发生错误");
				loginCallback.onLogin(weChatLoginResult);
			}
			else
			{
				SendAuth.Resp authResponse = (SendAuth.Resp) resp;
				if(!TextUtils.isEmpty(authResponse.code))
				{
					authResult.code = authResponse.code;
				}
				
				authResult.state = authResponse.state;
				authResult.url = authResponse.url;
				authResult.lang = authResponse.lang;
				authResult.country = authResponse.country;
				
				switch (resp.errCode) 
				{
					case BaseResp.ErrCode.ERR_OK:
					{
						authResult.setState(1);
						weChatLoginResult.setState(0);
						weChatLoginResult.setMessage("授权登录成功，加载微信用户参数");
						new GetLoginAccessTokenTask(weChatLoginResult).execute();
					}
					break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
					{
						authResult.setState(2);
						weChatLoginResult.setState(2);
						weChatLoginResult.setMessage("授权登录取消");
						loginCallback.onLogin(weChatLoginResult);
					}
					break;
					default:
					{
						authResult.setState(0);
						weChatLoginResult.setState(0);
						weChatLoginResult.setMessage("授权登录失败");
						loginCallback.onLogin(weChatLoginResult);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Shares a web page link to the given scene. If init hasn't finished or WeChat is missing or
	 * too old, the callback gets state 0 and a message at once; otherwise the request is sent 100
	 * ms later on the UI thread and the outcome comes through onShareResponse.
	 */
	public void share(final String url, 
			final String title,
			final String desc,
			final int scene,
			final Bitmap bitmap,
			final ShareCallback shareCallback)
	{
		// Clearing the delegate makes WeChatActivityHandler handle WeChat's reply with its own
		// event handler rather than forwarding it.
		WeChatActivityHandler.delegate = null;
		
		WeChatShareResult result = new WeChatShareResult();
		result.setState(0);
		
		boolean shareEnabled = true;
		
		if(!initialized)
		{
			result.setMessage("微信分享失败，尚未初始化完成，请稍后再试！");
			shareEnabled = false;
		}
		else if(!getInstance().isWxInstalled())
		{
			result.setMessage("微信尚未安装，无法分享！");
			shareEnabled = false;
		}
		else if(!getInstance().isWxApiSupported())
		{
			result.setMessage("微信版本过低，无法分享，请升级微信版本！");
			shareEnabled = false;
		}
		
		if(shareEnabled)
		{
			new Thread(new Runnable() {
				public void run() 
				{
					try 
					{
						Thread.sleep(100);
						activity.runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								// The callback is stored only here at send time, so a refused
								// share does not replace the callback of one still in flight.
								WeChatApi.this.shareCallback = shareCallback;
								WeChatApi.this.packageName = activity.getPackageName();
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = url;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = title;
								msg.description = desc;
								if(bitmap != null)
								{
									// With a bitmap, the thumbnail made by
									// BitmapUtil.createThumbBitmap is encoded into thumbData;
									// without one the message has none.
									msg.thumbData = Util.bmpToByteArray(BitmapUtil.createThumbBitmap(bitmap), true);
									Log.d("WeChatApi", "msg.thumbData.length = " + msg.thumbData.length);
								}
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.message = msg;
								req.scene = scene;
								wxApi.registerApp(appId);
								wxApi.sendReq(req);
							}
						});
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}).start();
		}
		else
		{
			if(shareCallback != null)
			{
				shareCallback.onShare(result);
			}
		}
	}
	
	public void login(LoginCallback callback)
	{
		loginInternal(false, callback);
	}
	
	/**
	 * Chooses between returning the cached login, refreshing its token or requesting new
	 * authorization; forceAuthCall skips the cache and always asks for authorization once the
	 * checks pass. The result is the cached loginResult when one exists, so states and messages
	 * set here change that cached object.
	 */
	public void loginInternal(boolean forceAuthCall, LoginCallback callback)
	{
		WeChatActivityHandler.delegate = null;
		loginCallback = callback;
		WeChatLoginResult result = loginResult != null ? loginResult : new WeChatLoginResult();
		
		boolean accessEnabled = true;
		
		if(!initialized)
		{
			result.setState(0);
			result.setMessage("登录微信失败，尚未初始化完成，请稍后再试！");
			accessEnabled = false;
		}
		else if(!getInstance().isWxInstalled())
		{
			result.setState(0);
			result.setMessage("微信登录授权失败，尚未安装微信！");
			accessEnabled = false;
		}
		else if(!getInstance().isWxApiSupported())
		{
			result.setState(0);
			result.setMessage("微信登录授权失败，版本过低，请升级微信版本！");
			accessEnabled = false;
		}
		
		if(!accessEnabled)
		{
			if(callback != null)
			{
				callback.onLogin(result);
			}
		}
		else if(forceAuthCall)
		{
			requestAuth();
		}
		else
		{
			WeChatLoginAccessTokenResult tokenResult = result.getAccessTokenResult();
			if(tokenResult.getState() == 1)
			{
				long now = System.currentTimeMillis();
				long when = tokenResult.updateTime;
				// expiresIn is in seconds and the clock in milliseconds: with expiresIn 7200 and a
				// token fetched 3,000,000 ms ago, 3,000,000 < 7,200,000, so the cached result is
				// returned with no network call.
				if((now - when) < tokenResult.expiresIn * 1000)
				{
					callback.onLogin(result);
				}
				// access_token 已过期但仍在刷新期限内时用 refresh_token 更新，否则重新授权
				else if((now - when) < 0x9A880800L)
				{
					// The result is marked state 0 while the refresh runs;
					// UpdateLoginAccessTokenTask sets it again when done.
					result.setState(0);
					result.setMessage("正在更新微信登录信息...");
					new UpdateLoginAccessTokenTask(result).execute();
				}
				else
				{
					requestAuth();
				}
			}
			else
			{
				requestAuth();
			}
		}
	}
	

	public IWXAPI getWxApi() {
		return wxApi;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Reports whether <package>.wxapi.WXPayEntryActivity can be loaded through the activity's
	 * class loader, so init must have stored the activity first.
	 */
	public boolean hasPayEntryActivity()
	{
		ClassLoader cl = activity.getClassLoader();
		String className = activity.getPackageName() + ".wxapi.WXPayEntryActivity";
		boolean hasClass = true;
		try 
		{
			cl.loadClass(className);
		}
		catch (ClassNotFoundException e) 
		{
			hasClass = false;
		}
		return hasClass;
	}
	
	/**
	 * Registers the current static appId; it always returns true, so init's check never stops
	 * here.
	 */
	public boolean registerApp()
	{
		wxApi.registerApp(appId);
		return true;
	}
	
	/**
	 * Returns false before initialization instead of asking the IWXAPI, matching the refusal of an
	 * uninitialized share or login.
	 */
	public boolean isWxInstalled()
	{
		return initialized ? wxApi.isWXAppInstalled() : false;
	}
	
	public boolean isWxApiSupported()
	{
		return initialized ? wxApi.isWXAppSupportAPI() : false;
	}
	
	/**
	 * True only for a cached result whose token state is 1 and whose age is still under expiresIn
	 * seconds; unlike login it never refreshes or touches the network.
	 */
	public boolean isLoginValid()
	{
		boolean valid = true;
		if(loginResult != null)
		{
			WeChatLoginAccessTokenResult tokenResult = loginResult.getAccessTokenResult();
			valid = tokenResult.getState() == 1 &&
					(System.currentTimeMillis() - tokenResult.updateTime < tokenResult.expiresIn * 1000);
		}
		else
		{
			valid = false;
		}
		return valid;
	}
	
	public WeChatUserInfo getCachedUserInfo()
	{
		return userInfo;
	}
	
	public WeChatLoginResult getValidLoginResult()
	{
		return isLoginValid() ? loginResult : null;
	}
	
	public static interface UserInfoCallback
	{
		void onUserInfo(WeChatUserInfo result);
	}
	
	/**
	 * A cached login with non-zero state goes straight to loadUserInfo; otherwise a normal login
	 * runs first and a failed one yields a WeChatUserInfo with state 0. Only the state is checked
	 * here, not the token age.
	 */
	public void requestUserInfo(final UserInfoCallback callback)
	{
		if(loginResult != null && loginResult.getState() != 0)
		{
			loadUserInfo(callback);
		}
		else
		{
			login(new LoginCallback() {
				
				@Override
				public void onLogin(WeChatLoginResult result) {
					if(result != null && result.getState() != 0)
					{
						loadUserInfo(callback);
					}
					else
					{
						WeChatUserInfo info = new WeChatUserInfo();
						info.setState(0);
						info.setMessage("更新用户信息错误，登录失败");
						callback.onUserInfo(info);
					}
				}
			});
		}
	}
	
	/**
	 * Fetches the profile on a new thread with the cached access token and openid, so loginResult
	 * must be set. userInfo is replaced only when the reply parses, while the callback always gets
	 * the new object on the UI thread, parsed or not.
	 */
	public void loadUserInfo(final UserInfoCallback callback)
	{
		new Thread(new Runnable() {
			public void run() 
			{
				String userinfoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?" + 
						"access_token=%s&openid=%s",
						new Object[] {
								loginResult.getAccessTokenResult().accessToken,
								loginResult.getAccessTokenResult().openId
						});
				String jsonString = HttpUtil.httpGet(userinfoUrl);
				final WeChatUserInfo info = new WeChatUserInfo();
				if(info.parseJson(jsonString))
				{
					userInfo = info;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() 
					{
						callback.onUserInfo(info);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Maps WeChat's error code to a share state: 1 for success, 2 for cancel and 0 for denial or
	 * anything else, then reports to the callback stored by the last sent share, if any.
	 */
	public void onShareResponse(BaseResp resp)
	{
		WeChatShareResult shareResult = new WeChatShareResult();
		shareResult.setState(0);

		switch (resp.errCode) 
		{
			case BaseResp.ErrCode.ERR_OK:
			{
				shareResult.setState(1);
				shareResult.setMessage("分享成功");
			}
			break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			{
				shareResult.setState(2);
				shareResult.setMessage("分享取消");
			}
			break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			{
				shareResult.setState(0);
				shareResult.setMessage("分享被拒绝");
			}
			break;
			default:
			{
				shareResult.setState(0);
				shareResult.setMessage("分享失败");
			}
			break;
		}
		
		if(shareCallback != null)
			shareCallback.onShare(shareResult);
	}
	
	/**
	 * Exchanges the authorization code for an access token while a progress dialog shows. Its own
	 * loginResult field shadows the outer one, so success is published through
	 * WeChatApi.this.loginResult and a failed exchange leaves the cached login untouched.
	 * onPostExecute reports to loginCallback whatever the outcome.
	 */
	public class GetLoginAccessTokenTask extends AsyncTask<Void, Void, Void> 
	{  
	    ProgressDialog progressDialog = null;
	    WeChatLoginResult loginResult = null;

	    public GetLoginAccessTokenTask(WeChatLoginResult loginResult)
		{
			this.loginResult = loginResult;
		}
		
	    @Override  
	    protected Void doInBackground(Void... params) 
	    {  
	    	WeChatLoginAuthResult authResult = loginResult.getAuthResult();
	    	WeChatLoginAccessTokenResult tokenResult = loginResult.getAccessTokenResult();
			String accessTokenUrl =  String.format("https://api.weixin.qq.com/sns/oauth2/access_token?" + 
					"appid=%s&secret=%s&code=%s&grant_type=authorization_code",
					new Object[] {
					appId,
					appSecret,
					authResult.code});
			String jsonString = HttpUtil.httpGet(accessTokenUrl);
			// An empty HTTP reply is recorded as ERR_HTTP without parsing anything.
			if(jsonString == null || jsonString.length() == 0)
			{
				tokenResult.errCode = WeChatLoginAccessTokenResult.ErrorCode.ERR_HTTP;
				tokenResult.setState(0);
				loginResult.setState(0);
				loginResult.setMessage("登录微信失败，获取授权信息错误");
				return null;
			} 
			tokenResult.parseJson(jsonString);
			if(tokenResult.errCode == WeChatLoginAccessTokenResult.ErrorCode.ERR_OK)
			{
				tokenResult.setState(1);
				loginResult.setState(1);
				loginResult.setMessage("登录微信成功");
				WeChatApi.this.loginResult = loginResult;
			}
			else
			{
				tokenResult.setState(0);
				loginResult.setState(0);
				loginResult.setMessage("登录微信失败，原因" + tokenResult.errCode.name());
			}
			return null;
	    }  
	      
	    @Override  
	    protected void onPreExecute() 
	    {  
	    	progressDialog = ProgressDialog.show(activity, "提示", "正在登录中...");
	    }
	      
	    @Override  
	    protected void onPostExecute(Void result) 
	    {  
	    	if(progressDialog != null)
	    		progressDialog.dismiss();
			loginCallback.onLogin(loginResult);
	    }
	}
	
	/**
	 * Renews an expired access token with the stored refresh token, handling the reply like
	 * GetLoginAccessTokenTask. On success it reports the renewed result; on failure it reports
	 * nothing itself and starts login again.
	 */
	private class UpdateLoginAccessTokenTask extends AsyncTask<Void, Void, Void> 
	{  
	    ProgressDialog progressDialog = null;
	    WeChatLoginResult loginResult = null;

	    public UpdateLoginAccessTokenTask(WeChatLoginResult loginResult)
		{
			this.loginResult = loginResult;
		}
		
	    @Override  
	    protected Void doInBackground(Void... params) 
	    {  
	    	WeChatLoginAccessTokenResult tokenResult = loginResult.getAccessTokenResult();
	    	String refresh_token = tokenResult.refreshToken;
	    	
	    	String accessTokenUrl =  String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?" + 
					"appid=%s&refresh_token=%s&grant_type=refresh_token",
					new Object[] {
					appId,
					refresh_token});
			String jsonString = HttpUtil.httpGet(accessTokenUrl);
			if(jsonString == null || jsonString.length() == 0)
			{
				tokenResult.errCode = WeChatLoginAccessTokenResult.ErrorCode.ERR_HTTP;
				tokenResult.setState(0);
				loginResult.setState(0);
				loginResult.setMessage("登录微信失败，更新微信参数错误");
				return null;
			} 
			tokenResult.parseJson(jsonString);
			if(tokenResult.errCode == WeChatLoginAccessTokenResult.ErrorCode.ERR_OK)
			{
				tokenResult.setState(1);
				loginResult.setState(1);
				loginResult.setMessage("登录微信成功");
				WeChatApi.this.loginResult = loginResult;
			}
			else
			{
				tokenResult.setState(0);
				loginResult.setState(0);
				loginResult.setMessage("登录微信失败，原因" + tokenResult.errCode.name());
			}
			return null;
	    }  
	      
	    @Override  
	    protected void onPreExecute() 
	    {  
	    	progressDialog = ProgressDialog.show(activity, "提示", "正在更新微信登录信息...");
	    }
	      
	    @Override  
	    protected void onPostExecute(Void result) 
	    {  
	    	if(progressDialog != null)
	    		progressDialog.dismiss();
			if(loginResult.getState() == 1)
			{
				loginCallback.onLogin(loginResult);
			}
			else
			{
				// When this result is the cached one its token state is now 0, so the new login
				// skips the refresh branch and requests fresh authorization instead of refreshing
				// again.
				login(loginCallback);
			}
	    }
	}
	
}
