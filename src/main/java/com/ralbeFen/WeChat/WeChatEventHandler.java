/*
 * Keeps no state of its own, since both routes go through WeChatApi.getInstance(). onReq is empty,
 * so requests that WeChat starts are dropped.
 */
package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Takes WeChat's answers: share answers go to WeChatApi.onShareResponse, every other answer to
 * the login's onAuthResponse.
 */
public class WeChatEventHandler implements IWXAPIEventHandler 
{
	@Override
	public void onReq(BaseReq req) 
	{
	}
	
	@Override
	public void onResp(BaseResp resp) 
	{
		if(resp instanceof SendMessageToWX.Resp)
		{
			WeChatApi.getInstance().onShareResponse(resp);
		}
		else
		{
			WeChatApi.getInstance().onAuthResponse(resp);
		}
	}
}
