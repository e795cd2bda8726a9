/*
 * Entry point the host app calls: a lazily created, process-wide singleton that passes setup to
 * PayManage and turns each purchase request into a PaymentItem, which is carried in an Intent to
 * PayActivity.
 */
package com.priravan.djpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.priravan.djpay.sdk.inter.AnzhiDjCallback;
import com.priravan.djpay.sdk.item.CPDJInfo;
import com.priravan.djpay.sdk.item.PaymentItem;
import com.priravan.djpay.sdk.util.SysUtils;

/**
 * SDK主类
 * 
 */
public final class AnzhidjPay {

	private static AnzhidjPay sInstance;
	public static final int KEY_WEIXIN = 19;
	private static final String TAG = "AnzhiUserCenter";

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static synchronized AnzhidjPay getInstance() {
		// The method is synchronized, so concurrent first calls still create only one instance.
		if (sInstance == null) {
			sInstance = new AnzhidjPay();
		}
		return sInstance;
	}

	private AnzhidjPay() {
		super();
	}

	/**
	 * 初始化参数，任一参数为null时不做处理
	 * 
	 * @param context
	 *            Activity
	 * @param info
	 *            CP信息
	 * @param callback
	 *            回调
	 */
	public void azinitSDK(Activity context, CPDJInfo info, AnzhiDjCallback callback) {
		// If any argument is null, setup is skipped with no error or callback, so a later pay has
		// nothing initialised.
		if ((context != null) && (info != null) && (callback != null)) {
			PayManage.getInstance().init(context, callback, info);
		}
	}

	/**
	 * 发起支付，网络不可用时只提示
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            商品名称
	 * @param money
	 *            支付金额
	 * @param desc
	 *            支付的描述
	 * @param callBackInfo
	 *            回调信息
	 */
	public void pay(Context context,String name, float money, String desc, String callBackInfo) {
		PaymentItem item = new PaymentItem();
		item.setCallBackInfo(callBackInfo);
		item.setMoney(money);
		item.setDesc(desc);
		item.setName(name);
		Intent intent = new Intent(context, PayActivity.class);
		// The item travels under the key "payInfo", so PayActivity must read it back with that
		// exact key.
		intent.putExtra("payInfo", item);
		// The network check runs after the intent is built; when offline only a toast is shown and
		// PayActivity is never started.
		if (SysUtils.isNetworkDisabled(context)) {
			Toast.makeText(context, "网络连接异常，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}else {
			context.startActivity(intent);
		}
	}
}
