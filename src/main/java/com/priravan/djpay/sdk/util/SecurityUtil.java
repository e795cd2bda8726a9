/*
 * Subclasses supply the byte cipher; the helpers turn key and text into bytes with one charset, so
 * both sides must agree on the charset as well as the key. Encrypt output and decrypt input pass
 * through the sdk's Base64.
 */
package com.priravan.djpay.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 * A symmetric cipher over bytes, with Base64 text around it. The key comes first.
 */
public abstract class SecurityUtil {

	public abstract byte[] encrypt(byte[] key, byte[] clearText);

	public abstract byte[] decrypt(byte[] key, byte[] cipherText);

	/** text encrypted under key, as Base64. */
	public String encryptToBase64(String key, String text, String charset)
			throws UnsupportedEncodingException {
		return Base64.encodeToString(encrypt(key.getBytes(charset), text.getBytes(charset)));
	}

	/** The Base64 text decrypted under key. */
	public String decryptFromBase64(String key, String text, String charset)
			throws UnsupportedEncodingException {
		return new String(decrypt(key.getBytes(charset), Base64.decode(text)), charset);
	}
}
