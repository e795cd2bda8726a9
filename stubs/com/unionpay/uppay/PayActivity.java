/*
 * Stand-in for UnionPay's pay screen (a billing service, not rebuilt): it answers the activity
 * that started it with pay_result (and result_data when paid), then closes. A missing
 * transaction number fails.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		String result = TextUtils.isEmpty(tn) ? "fail" : UPPayAssistEx.NEXT.take();
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		if ("success".equals(result)) {
			data.putExtra("result_data", "{\"tn\":\"" + tn + "\"}");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
