/*
 * Stand-in for Alipay's pay SDK (a billing service, not rebuilt). pay() answers as Alipay does,
 * resultStatus={…};memo={…};result={…}: unpaid (6001, cancelled by the user) unless a test's own
 * call to NEXT.set gave another; an order text without its sign fails with 4000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import standin.NextAnswer;

public class PayTask {

	/** The resultStatus of the next pay; tests may set 9000 paid, 8000 pending, 4000 failed. */
	public static final NextAnswer NEXT = new NextAnswer("6001");

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Pays for the signed order text; blocks, as Alipay's does, until the user is done. */
	public String pay(String orderInfo) {
		if (activity == null || orderInfo == null || !orderInfo.contains("&sign=\"")) {
			return "resultStatus={4000};memo={订单信息错误};result={}";
		}
		String status = NEXT.take();
		String memo = "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户中途取消" : "";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
