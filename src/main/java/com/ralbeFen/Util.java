/*
 * Stateless helpers for query-string parsing and bitmap-to-PNG conversion.
 */
package com.ralbeFen;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Util 
{
	/** Parses "k=v&k=v" into a map; a pair without '=' maps to ""; null text gives null. */
	public static Map<String, String> parseParams(String text) 
	{
		if(text == null)
		{
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		// Splits at the first '=' only: "a=b=c&d" gives a→"b=c" and d→"". A repeated key keeps its
		// last value, and nothing is URL-decoded.
		for(String pair : text.trim().split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq < 0)
			{
				map.put(pair, "");
			}
			else
			{
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
	
	/** The bitmap as PNG bytes; with recycle the bitmap is recycled afterwards. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) 
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Recycles only after compress, which still reads the pixels.
		if(recycle)
		{
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
