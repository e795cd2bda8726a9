/*
 * Holds version constants and picks the payment server base URL from the mutable DEV flag.
 */
package com.priravan.djpay.sdk.util;

/**
 * DEV:正式或测试环境  CFG_PAY:测试服务器地址
 * @ClassName: RequestAddressUtil
 */
public class RequestAddressUtil {
	
	public static final int VERSION_CODE = 3500; // 内部使用的版本号
	public static final String ATYPE = "3"; // 渠道编号
	
	/** 如果修改版本号请修改 VERSION_CODE */
	public static final String VERSIONCODE_NAME = "3.5";
	
	
	public static boolean DEV = false; 
	public static  boolean iscfg=false;
	public static String CFG_PAY = "http://sdkpay.market.example:9014";
	/**
	 * @Title: getREQUEST_URL_PAY 
	 * @Description: sdk 支付地址 分正式测试环境
	 * @return  String
	 */
	public static String getREQUEST_URL_PAY(){
		// When DEV is true, this returns CFG_PAY with a trailing slash added; otherwise it returns
		// the fixed production address, which already ends in a slash.
		if (DEV) {  
			return CFG_PAY+"/";
		} else {
			return "http://pay.market.example/";
		}
	}

}
