/*
 * Every getter reads through one static Context that VigameLoader sets at activity create, so
 * setContext must come first; get_package_name throws NullPointerException before it. The ids come
 * from manifest meta-data and device queries in SysUtils.
 */
package com.google.extra.platform;

import android.content.Context;

import com.priravan.djpay.sdk.util.SysUtils;

/**
 * The app's own ids: project, licence serial number, channel and app id from the manifest's
 * meta-data, the device's imsi and imei, and the package of the context the loader hands in.
 */
public class Utils 
{
	/**
	 * Holds the activity for the life of the process unless it is replaced.
	 */
	private static Context context = null;
	
	public static void setContext(Context context) 
	{
		Utils.context = context;
	}
	
	public static String get_prjid() 
	{
		return SysUtils.getMetaString(context, "prjid");
	}
	
	public static String get_lsn() 
	{
		return SysUtils.getMetaString(context, "lsn");
	}
	
	public static String get_mmid() 
	{
		return SysUtils.getMetaString(context, "mmid");
	}
	
	public static String get_appid() 
	{
		return SysUtils.getMetaString(context, "appid");
	}
	
	public static String get_imsi() 
	{
		return SysUtils.getIMSI(context);
	}
	
	public static String get_imei() 
	{
		return SysUtils.getIMEI(context);
	}
	
	public static String get_package_name() 
	{
		return context.getPackageName();
	}
}
