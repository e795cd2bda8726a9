/*
 * Computes MD5 digests of a file or of bytes and renders them as lowercase hex. The String forms
 * call the byte forms and turn their 16-byte result into 32 hex characters. When hashing fails,
 * the null result is passed through.
 */
package com.priravan.djpay.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {  
    private static final String TAG = "MD5";  
    
	public static byte[] encode(File filename) {
		byte[] digest = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, which ends the loop; the file is hashed 1024 bytes
			// at a time, and any failure yields null after the stream is closed in finally.
			while ((length = fis.read(buffer)) > 0) {
				md.update(buffer, 0, length);
			}
			digest = md.digest();
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		} finally {
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
				LogUtils.e(TAG, e);
			}
		}

		return digest;
	}

	public static byte[] encode(byte[] data) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(data);
		} catch (NoSuchAlgorithmException e) {
			LogUtils.e(TAG, e);
		}
		return digest;
	}

	public static String encodeToString(File filename) {
		byte[] digest = encode(filename);
		String result = null;
		if (digest != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// The 0xFF mask and zero padding keep two characters per byte, so byte 10 becomes
				// "0a" rather than "a".
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (hex.length() == 1) sb.append('0').append(hex);
				else sb.append(hex);
			}
			result = sb.toString();
		}
		return result;
	}

	public static String encodeToString(String str) {
		// Uses the platform default charset, and a null str throws NullPointerException.
		return encodeToString(str.getBytes());
	}

	public static String encodeToString(byte[] data) {
		byte[] digest = encode(data);
		String result = null;
		if (digest != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (hex.length() == 1) sb.append('0').append(hex);
				else sb.append(hex);
			}
			result = sb.toString();
		}
		return result;
	}

}
