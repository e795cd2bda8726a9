/*
 * Wraps DESede (Triple DES) encryption and decryption plus MD5 helpers behind static methods. The
 * string forms pass the text and key with charset UTF-8 to the inherited decryptFromBase64 and
 * encryptToBase64 on a fresh instance. The byte forms build a new SecretKeySpec and Cipher on
 * every call. Every failure is printed and turned into a null result instead of an exception.
 */
package com.priravan.djpay.sdk.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Des3Util extends SecurityUtil
{
  private static final String ALGORITHM = "DESede";

  public static final String decrypt(String cipherStr, String key)
  {
    String cipher = null;
    try {
      cipher = new Des3Util().decryptFromBase64(key, cipherStr, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cipher;
  }

  public static final String encrypt(String clearStr, String key)
  {
    String cipherStr = null;
    try {
      cipherStr = new Des3Util().encryptToBase64(key, clearStr, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cipherStr;
  }

  public static final String getMd5(String str)
  {
    String md5 = null;
    try {
      // getBytes without a charset uses the platform default, unlike getSigned, which uses UTF-8,
      // so for non-ASCII input the two can hash different bytes.
      byte[] msg = str.getBytes();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(msg);
      byte[] digest = md.digest();
      StringBuffer sBuffer;
      if (digest != null) {
        sBuffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
          // Masking with 0xFF maps the signed byte to 0..255, and values below 16 get a leading
          // zero: byte 5 gives "05" and byte -1 gives "ff", so the 16-byte digest always yields 32
          // characters.
          String sio = Integer.toHexString(digest[i] & 0xFF);
          if (sio.length() == 1) {
          sBuffer.append('0').append(sio);
          }else{
        	sBuffer.append(sio);
          }
    	    
          
        }
        md5 = sBuffer.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return md5;
  }

  public static final String getSigned(String imei)
  {
    try
    {
      byte[] msg = imei.getBytes("UTF-8");
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(msg);
      byte[] digest = md.digest();
      if (digest != null) {
        // Hands the raw 16-byte digest to Base64.encodeToString rather than building the hex
        // string that getMd5 produces.
        return Base64.encodeToString(digest);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public final byte[] decrypt(byte[] key, byte[] cipherText)
  {
    byte[] clearText = null;
    try {
      SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
      clearText = cipher.doFinal(cipherText);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return clearText;
  }

  @Override
  public final byte[] encrypt(byte[] key, byte[] clearText)
  {
    byte[] cipherText = null;
    try {
      SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      cipher.init(Cipher.ENCRYPT_MODE, secretKey);
      cipherText = cipher.doFinal(clearText);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cipherText;
  }
}
