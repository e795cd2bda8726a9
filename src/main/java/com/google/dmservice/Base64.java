/*
 * Encodes bytes with the JDK's basic Base64 encoder, padded and without line breaks.
 */
package com.google.dmservice;

public class Base64 
{
	/** The standard Base64 text of data. */
	public static String a(byte[] data) 
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
