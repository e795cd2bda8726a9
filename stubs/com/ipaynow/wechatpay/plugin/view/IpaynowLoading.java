/*
 * Stand-in for the ipaynow WeChat pay plugin's loading dialog type (a billing service, not
 * rebuilt): the caller's own dialog, which the plugin shows while it works.
 */
package com.ipaynow.wechatpay.plugin.view;

public interface IpaynowLoading {

	void dismiss();

	boolean isShowing();

	Object show();

	void setLoadingMsg(String message);
}
