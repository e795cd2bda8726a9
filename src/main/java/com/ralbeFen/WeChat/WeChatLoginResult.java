/*
 * Each part is made once and is final, so the getters always return the same objects and callers
 * fill them in place.
 */
package com.ralbeFen.WeChat;

/** A login's result: state 1 logged in, 2 cancelled, 0 failed; its auth and token parts. */
public class WeChatLoginResult extends WeChatResult 
{
	private final WeChatLoginAuthResult authResult = new WeChatLoginAuthResult();
	private final WeChatLoginAccessTokenResult accessTokenResult = new WeChatLoginAccessTokenResult();
	
	public WeChatLoginAuthResult getAuthResult() 
	{
		return authResult;
	}
	
	public WeChatLoginAccessTokenResult getAccessTokenResult() 
	{
		return accessTokenResult;
	}
}
