/*
 * Stand-in for the ipaynow WeChat pay plugin (a billing service, not rebuilt). pay opens the
 * plugin's screen (com.ipaynow.wechatpay.plugin.inner.PayActivity) for a result from the call
 * result activity, with request code 0; it answers result code 1 with respCode "02" (cancelled)
 * unless a test's own call to NEXT.set gave another.
 */
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.ipaynow.wechatpay.plugin.inner.PayActivity;
import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;

import standin.NextAnswer;

public class WechatPayPlugin {

	private static WechatPayPlugin instance;
	/** The respCode of the next pay; tests may set "00" paid, "01" failed or "03" unknown. */
	public static final NextAnswer NEXT = new NextAnswer("02");

	private Activity activity;
	private Activity resultActivity;
	private IpaynowLoading loading;
	private boolean showConfirmDialog;

	public static synchronized WechatPayPlugin getInstance() {
		if (instance == null) {
			instance = new WechatPayPlugin();
		}
		return instance;
	}

	public WechatPayPlugin init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public WechatPayPlugin setCustomDialog(IpaynowLoading loading) {
		this.loading = loading;
		return this;
	}

	public WechatPayPlugin setCallResultActivity(Activity activity) {
		this.resultActivity = activity;
		return this;
	}

	public WechatPayPlugin setShowConfirmDialog(boolean show) {
		this.showConfirmDialog = show;
		return this;
	}

	/** Pays the pay string the merchant's server made. */
	public void pay(String payData) {
		Activity target = resultActivity != null ? resultActivity : activity;
		if (loading != null) {
			loading.setLoadingMsg("正在打开微信");
		}
		Intent intent = new Intent(target, PayActivity.class);
		intent.putExtra("payData", payData);
		intent.putExtra("showConfirmDialog", showConfirmDialog);
		target.startActivityForResult(intent, 0);
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
}
