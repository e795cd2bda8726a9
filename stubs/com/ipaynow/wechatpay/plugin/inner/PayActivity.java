/*
 * Stand-in for the ipaynow plugin's pay screen (a billing service, not rebuilt): it answers the
 * activity that started it with result code 1 and respCode, then closes. An empty pay string
 * fails ("01").
 */
package com.ipaynow.wechatpay.plugin.inner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payData = getIntent().getStringExtra("payData");
		String respCode = TextUtils.isEmpty(payData) ? "01" : WechatPayPlugin.NEXT.take();
		setResult(1, new Intent().putExtra("respCode", respCode));
		finish();
	}
}
