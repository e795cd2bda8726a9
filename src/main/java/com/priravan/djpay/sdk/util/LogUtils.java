/*
 * Wraps android.util.Log behind a global on/off switch and a shared tag prefix, and splits long
 * messages into pieces so none is cut short. Every level follows the same pattern: it returns at
 * once unless setDebugable(true) has been called, then logs under sTag plus the caller's name.
 * markStart and elapsed share one timestamp to print the time between calls.
 */
package com.priravan.djpay.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
	private static String sTag = "MarketUserCennter----";
	private static boolean sDebuggable = false;
	private static long sTimestamp = 0L;

	public static void d(String name, String message) {
		if (!sDebuggable)
			return;
		if (message != null && message.length() > 0) {
			int i = 0;
			int indexLength = MAX_LOG_LINE_LENGTH;
			int msgLength = message.length();
			// Each pass logs one full 2048-character piece, and the final call logs the rest.
			// Example: 5000 characters log 0-2048, 2048-4096, then 4096-5000, while exactly 4096
			// characters log two pieces and no empty third.
			while (i + indexLength < msgLength) {
				Log.d(sTag+name, message.substring(i, i + indexLength));
				i = i + indexLength;
			}
			Log.d(sTag+name, message.substring(i, msgLength));
		} else {
			// A null or empty message is logged under the bare sTag without the name, and null
			// prints as "null".
			Log.d(sTag, String.valueOf(message));
		}
 
	}

	public static void e(String name, String message) {
		if (!sDebuggable)
			return;
		if (message != null && message.length() > 0) {
			int i = 0;
			int indexLength = MAX_LOG_LINE_LENGTH;
			int msgLength = message.length();
			while (i + indexLength < msgLength) {
				Log.e(sTag+name, message.substring(i, i + indexLength));
				i = i + indexLength;
			}
			Log.e(sTag+name, message.substring(i, msgLength));
		} else {
			Log.e(sTag, String.valueOf(message));
		}
	}

	public static void e(String name, String message, Throwable exception) {
		if (!sDebuggable)
			return;
		Log.e(sTag+name, message, exception);
	}

	public static void e(String name, Throwable exception) {
		if (!sDebuggable)
			return;
		Log.e(sTag+name, "", exception);
	}

	private static final int MAX_LOG_LINE_LENGTH = 2048;

	/**
	 * Returns an empty string for null; otherwise it returns the full printed trace collected
	 * through a StringWriter.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * 
	 * @return true if debugging is enabled
	 */
	public static boolean isDebugable() {
		return sDebuggable;
	}

	public static void setDebugable(boolean debugable) {
		LogUtils.sDebuggable = debugable;
	}
	/**
	 * 以当前时间戳为基准点，输出消耗的时间
	 * 
	 * @param msg
	 */
	public static void elapsed(String msg) {
		long newtimestamp = System.currentTimeMillis();
		// The timestamp advances even when logging is off, because only the call to e checks
		// sDebuggable; before any markStart it is 0, so the first value is the whole current epoch
		// time in milliseconds.
		long elapsed = newtimestamp - sTimestamp;
		sTimestamp = newtimestamp;
		e("","[Elapsed|" + elapsed + "]" + msg);
	}

	public static void i(String name, String message) {
		if (!sDebuggable)
			return;
		if (message != null && message.length() > 0) {
			int i = 0;
			int indexLength = MAX_LOG_LINE_LENGTH;
			int msgLength = message.length();
			while (i + indexLength < msgLength) {
				Log.i(sTag+name, message.substring(i, i + indexLength));
				i = i + indexLength;
			}
			Log.i(sTag+name, message.substring(i, msgLength));
		} else {
			Log.i(sTag, String.valueOf(message));
		}

	}

	public static void markStart(String msg) {
		// Resets the base time even when msg is empty; only the log line is skipped.
		sTimestamp = System.currentTimeMillis();
		if (!TextUtils.isEmpty(msg))
			e("","[Started|" + sTimestamp + "]" + msg);
	}

	public static void setTag(String tag) {
		LogUtils.sTag = tag;
	}

	public static void v(String name, String message) {
		if (!sDebuggable)
			return;
		if (message != null && message.length() > 0) {
			int i = 0;
			int indexLength = MAX_LOG_LINE_LENGTH;
			int msgLength = message.length();
			while (i + indexLength < msgLength) {
				Log.v(sTag+name, message.substring(i, i + indexLength));
				i = i + indexLength;
			}
			Log.v(sTag+name, message.substring(i, msgLength));
		} else {
			Log.v(sTag, String.valueOf(message));
		}

	}

	public static void w(String name, String message) {
		if (!sDebuggable)
			return;
		if (message != null && message.length() > 0) {
			int i = 0;
			int indexLength = MAX_LOG_LINE_LENGTH;
			int msgLength = message.length();
			while (i + indexLength < msgLength) {
				Log.w(sTag+name, message.substring(i, i + indexLength));
				i = i + indexLength;
			}
			Log.w(sTag+name, message.substring(i, msgLength));
		} else {
			Log.w(sTag, String.valueOf(message));
		}

	}

	public static void w(String name, String message, Throwable exception) {
		if (!sDebuggable)
			return;
		// Unlike the other overloads, a null message here logs nothing, not even the exception.
		if (message == null)
			return;
		Log.w(sTag+name, message, exception);
	}

	public static void w(String name, Throwable exception) {
		if (!sDebuggable)
			return;
		Log.w(sTag+name, "", exception);
	}
}
