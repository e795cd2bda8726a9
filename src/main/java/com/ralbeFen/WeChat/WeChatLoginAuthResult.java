/*
 * A plain holder whose fields stay null until something sets them.
 */
package com.ralbeFen.WeChat;

/** WeChat's answer to the auth request; its result 1 approved, 2 cancelled, 0 failed. */
public class WeChatLoginAuthResult extends WeChatResult 
{
	public String code;
	public String state;
	public String url;
	public String lang;
	public String country;
}
