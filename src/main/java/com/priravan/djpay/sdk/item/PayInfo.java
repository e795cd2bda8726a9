/*
 * Mutable holder pairing an order id with a parameter string; both start null.
 */
package com.priravan.djpay.sdk.item;

public class PayInfo {
	private String orderId;
	private String parameter;



	public String getOrderId() {
		return orderId;
	}

	public String getParameter() {
		return parameter;
	}



	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}


	
  
}
