/*
 * A blocking GET that holds the whole body in memory; Android refuses network calls on the main
 * thread, so callers must run it elsewhere.
 */
package com.libVigame.base;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil 
{
	/**
	 * The limit applies to connect and to read separately, so a slow request can take up to about
	 * 20 s.
	 */
	private static final int TIMEOUT = 10000;
	
	/** GETs url and returns its body as UTF-8 text; null when the request fails or isn't 200. */
	public static String httpGet(String url) 
	{
		HttpURLConnection conn = null;
		try 
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} 
		catch (Exception e) 
		{
			Log.e("HttpUtil", "GET " + url + " failed", e);
			return null;
		} 
		finally 
		{
			if(conn != null)
			{
				// Runs on every path, including the non-200 return and exceptions.
				conn.disconnect();
			}
		}
	}
}
