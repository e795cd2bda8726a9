/*
 * A thin wrapper on the JDK codec: encoding uses the basic encoder with no line breaks, and
 * decoding uses the MIME decoder.
 */
package com.priravan.djpay.sdk.util;

public final class Base64 {

	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/** Standard Base64 text, line breaks allowed, to bytes. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
