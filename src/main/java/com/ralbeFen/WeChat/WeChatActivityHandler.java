/*
 * Routes a WeChat entry activity's context and intents: without a delegate it handles them itself
 * through its own IWXAPI and a WeChatEventHandler, otherwise it forwards both to the delegate.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatActivityHandler 
{
	public static interface Delegate
	{
		void onContext(Context context);
		void onIntent(Intent intent);
	}

	public static Delegate delegate = null;
	
	private IWXAPI wxApi;
	
	public void handleContext(Context context)
	{
		if(delegate == null)
		{
			// The context is cast to Activity to read its launch intent, and handleIntent relies
			// on the wxApi made here.
			wxApi = WXAPIFactory.createWXAPI(context, WeChatApi.appId);
			wxApi.handleIntent(((Activity)context).getIntent(), new WeChatEventHandler());
		}
		else
		{
			delegate.onContext(context);
		}
	}
	
	public void handleIntent(Intent intent)
	{
		if(delegate == null)
		{
			wxApi.handleIntent(intent, new WeChatEventHandler());
		}
		else
		{
			delegate.onIntent(intent);
		}
	}
}
