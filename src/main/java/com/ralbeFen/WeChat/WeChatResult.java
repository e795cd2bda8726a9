/*
 * State starts at 0 and the message starts empty rather than null; each subclass gives the state
 * numbers its own meaning.
 */
package com.ralbeFen.WeChat;

/** The state and message that each WeChat result carries. */
public abstract class WeChatResult 
{
	private int state = 0;
	private String message = "";
	
	public int getState() 
	{
		return state;
	}
	
	public void setState(int state) 
	{
		this.state = state;
	}
	
	public String getMessage() 
	{
		return message;
	}
	
	public void setMessage(String message) 
	{
		this.message = message;
	}
}
