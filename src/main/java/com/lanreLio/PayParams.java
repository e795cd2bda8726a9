/*
 * The game sets id and price in fen; the agent fills in name, price text, result and reason, then
 * reports the same object back through GameUtils.onPayFinish.
 */
package com.lanreLio;

/**
 * One purchase: the fee item the game asks for and, once finished, its result.
 */
public class PayParams 
{
	private int payId;
	private int payPrice;
	private String payName;
	private String payPriceText;
	/**
	 * Starts at 0, which is also the paid code, so the value means nothing until the agent has
	 * reported.
	 */
	private int payResult;
	private String reason;
	private String extraInfo;
	
	public PayParams(int payId, int payPrice) 
	{
		this.payId = payId;
		this.payPrice = payPrice;
	}
	
	public int getPayId() 
	{
		return payId;
	}
	
	/** Price in fen. */
	public int getPayPrice() 
	{
		return payPrice;
	}
	
	public String getPayName() 
	{
		return payName;
	}
	
	public void setPayName(String payName) 
	{
		this.payName = payName;
	}
	
	public String getPayPriceText() 
	{
		return payPriceText;
	}
	
	public void setPayPriceText(String payPriceText) 
	{
		this.payPriceText = payPriceText;
	}
	
	/** 0 paid, 1 failed, 2 cancelled, -2 agent not inited, -3 no such fee item. */
	public int getPayResult() 
	{
		return payResult;
	}
	
	public void setPayResult(int payResult) 
	{
		this.payResult = payResult;
	}
	
	public String getReason() 
	{
		return reason;
	}
	
	public void setReason(String reason) 
	{
		this.reason = reason;
	}
	
	public void setExtraInfo(String extraInfo) 
	{
		this.extraInfo = extraInfo;
	}
}
