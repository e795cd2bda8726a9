/*
 * Stand-in for UnionPay's pay SDK (a billing service, not rebuilt). startPay opens the SDK's pay
 * screen (com.unionpay.uppay.PayActivity) for a result, as the SDK does; that screen answers
 * pay_result "cancel" unless a test's own call to NEXT.set gave another.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

import standin.NextAnswer;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	/** The pay_result of the next pay; tests may set "success" or "fail". */
	public static final NextAnswer NEXT = new NextAnswer("cancel");

	/** Pays the transaction number tn in mode ("00" production); the answer comes to activity's onActivityResult. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
