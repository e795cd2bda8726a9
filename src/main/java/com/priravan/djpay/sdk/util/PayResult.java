/*
 * Only resultStatus is kept: the raw text is split on ';' and the braces are stripped, so
 * resultStatus={9000} gives 9000. A later match wins, and memo and result are ignored.
 */
package com.priravan.djpay.sdk.util;

import android.text.TextUtils;

/**
 * Alipay's pay answer: resultStatus={…};memo={…};result={…}.
 */
public class PayResult {
	private static final String STATUS = "resultStatus={";

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith(STATUS) && part.endsWith("}")) {
				resultStatus = part.substring(STATUS.length(), part.length() - 1);
			}
		}
	}

	/** 9000 paid, 8000 pending, 6001 cancelled, another code failed; null when there is none. */
	public String getResultStatus() {
		return resultStatus;
	}
}
