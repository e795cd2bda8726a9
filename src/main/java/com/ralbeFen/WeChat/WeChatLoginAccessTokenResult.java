/*
 * parseJson fills the public fields from WeChat's token JSON. A non-zero errcode sets errCode and
 * leaves the token fields untouched; a full answer sets them and stamps updateTime; a missing
 * field or bad JSON gives ERR_JSON.
 */
package com.ralbeFen.WeChat;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat's access token for the login; state 1 valid. */
public class WeChatLoginAccessTokenResult extends WeChatResult 
{
	/** The outcome of the token request: WeChat's errcode where it sent one. */
	public static enum ErrorCode
	{
		ERR_OK(0),
		ERR_HTTP(-1),
		ERR_JSON(-2),
		ERR_UNKNOWN(-3),
		ERR_INVALID_CREDENTIAL(40001),
		ERR_INVALID_APPID(40013),
		ERR_INVALID_CODE(40029),
		ERR_INVALID_REFRESH_TOKEN(40030),
		ERR_INVALID_SECRET(40125),
		ERR_REFRESH_TOKEN_EXPIRED(42002);
		
		public final int errcode;
		
		ErrorCode(int errcode)
		{
			this.errcode = errcode;
		}
		
		/**
		 * Any code not listed, such as 45011, gives ERR_UNKNOWN, while 40029 gives
		 * ERR_INVALID_CODE.
		 */
		public static ErrorCode fromErrcode(int errcode)
		{
			for(ErrorCode code : values())
			{
				if(code.errcode == errcode)
				{
					return code;
				}
			}
			return ERR_UNKNOWN;
		}
	}
	
	public String accessToken;
	public String openId;
	public String refreshToken;
	/** Seconds the access token lasts from updateTime. */
	public long expiresIn = 0;
	/** When the token was taken, in ms. */
	public long updateTime = 0;
	public ErrorCode errCode = ErrorCode.ERR_OK;
	
	/** Takes WeChat's token answer: the token's fields, or errCode from its errcode. */
	public void parseJson(String json) 
	{
		try 
		{
			JSONObject jo = new JSONObject(json);
			// An absent errcode, or an errcode of 0, counts as success.
			if(jo.has("errcode") && jo.getInt("errcode") != 0)
			{
				errCode = ErrorCode.fromErrcode(jo.getInt("errcode"));
				return;
			}
			accessToken = jo.getString("access_token");
			expiresIn = jo.getLong("expires_in");
			refreshToken = jo.getString("refresh_token");
			openId = jo.getString("openid");
			// The token ends at updateTime + expiresIn × 1000 ms: 7200 s stamped at 1,000,000 ms
			// ends at 8,200,000 ms.
			updateTime = System.currentTimeMillis();
			errCode = ErrorCode.ERR_OK;
		} 
		catch (JSONException e) 
		{
			errCode = ErrorCode.ERR_JSON;
		}
	}
}
