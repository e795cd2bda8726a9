/*
 * Stand-in for the WeChat SDK (sign-in and share; WeChat itself is a host program): a shared web
 * page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
