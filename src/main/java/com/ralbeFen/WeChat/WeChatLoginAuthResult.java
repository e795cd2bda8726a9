package com.ralbeFen.WeChat;

/** WeChat's answer to the auth request; its result 1 approved, 2 cancelled, 0 failed. */
public class WeChatLoginAuthResult 
{
	public String code;
	public String state;
	public String url;
	public String lang;
	public String country;
	
	private int authState = 0;
	
	public int getState() 
	{
		return authState;
	}
	
	public void setState(int state) 
	{
		this.authState = state;
	}
}
