/*
 * Process-wide holder for the payment callback and CPDJInfo, reached through a lazily created
 * instance, plus a WeChat plugin created on the first init. PayActivity reads the callback and
 * plugin from here, so init must run before a payment starts. Each init also starts a timer that
 * repeatedly asks the platform to start a service in another app's package.
 */
package com.priravan.djpay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.priravan.djpay.sdk.inter.AnzhiDjCallback;
import com.priravan.djpay.sdk.item.CPDJInfo;
import com.priravan.djpay.sdk.util.LogUtils;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

import java.util.Timer;
import java.util.TimerTask;

public class PayManage {
	
	public static PayManage manage;
	public static WechatPayPlugin wechatPayPlugin;
	
	private AnzhiDjCallback callback;
	
	private CPDJInfo cpInfo;
	
	private Timer marketTimer;
	
	
	public AnzhiDjCallback getCallback() {
		return callback;
	}
	public void setCallback(AnzhiDjCallback callback) {
		this.callback = callback;
	}
	
	public CPDJInfo getCpInfo() {
		return cpInfo;
	}
	
	public void setCpInfo(CPDJInfo cpInfo) {
		this.cpInfo = cpInfo;
	}
	
	public PayManage() {
	}
	
	public static PayManage getInstance(){
		if (manage==null) {
			manage=new PayManage();
		}
		return manage;
	}
	
	public void init(final Activity activity,AnzhiDjCallback callback,CPDJInfo cpInfo){
		setCallback(callback);
		setCpInfo(cpInfo);
		// The plugin is bound to the activity of the first init; later inits keep it.
		if (wechatPayPlugin==null) {
			wechatPayPlugin= WechatPayPlugin.getInstance().init(activity);
		}
		// The task runs immediately, then every 20000 ms. A failed start is only logged. A later
		// init replaces the timer, so one runs at a time, for the latest activity.
		if (marketTimer != null) {
			marketTimer.cancel();
		}
		marketTimer = new Timer();
		marketTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				try {
					activity.startService(new Intent().setClassName("cn.goapk.market", "com.priravan.market.app.HandleService"));
				} catch (Throwable e) {
					LogUtils.e("anzhi", "-------failed--------");
				}
			}
		}, 0, 20000);
	}
	
	
	
	
}
