/*
 * Connects the app's payment flow to the payment SDK. init loads the fee table, starts the SDK
 * with its AppKey, AppSecret and Channel entries, and registers one callback for pay results. pay
 * looks up the fee item, stores the PayParams under a freshly generated id and hands that id to
 * the SDK as callback info. When the SDK reports back, the callback finds the PayParams by that
 * id, sets result and reason, reports them through onPayFinish and drops the entry.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.util.Log;

import com.priravan.djpay.sdk.AnzhidjPay;
import com.priravan.djpay.sdk.inter.AnzhiDjCallback;
import com.priravan.djpay.sdk.item.CPDJInfo;
import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiAgent extends BasePayAgent 
{
	/*
	回调 data 为 json：code 为 1 表示支付成功，3 表示支付取消，2 不处理，其他表示支付失败；
	callbackinfo 为下单时传入的订单号。
	 */
	
	private HashMap<String, PayParams> pendingParams;
	
	public AnzhiAgent() 
	{
		super();
		pendingParams = new HashMap<String, PayParams>();
	}
	/**
	 * Builds a 21-character id: 14 digits of local time to the second, the last 3 digits of the
	 * millisecond clock, then 4 digits from a random value, so ids made in the same millisecond
	 * differ only in those 4 digits.
	 */
	private String generateOrderId() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = System.currentTimeMillis();
		String str = String.valueOf(now);
		StringBuilder sb = new StringBuilder();
		sb.append(df.format(new Date(now)));
		sb.append(str.substring(str.length() - 3, str.length()));
		// Masking with 0xffffffffL reads the int as unsigned, so the number is never negative and
		// %04d always yields at least four digits to cut from; e.g. -1 becomes 4294967295 and
		// contributes 4294.
		sb.append(String.format("%04d",
				((long) new Random().nextInt()) & 0xffffffffL).substring(0, 4));
		return sb.toString();
	}
	@Override
	public String getFeeInfoFileName() 
	{
		return "feedata_anzhi.xml";
	}

	@Override
	public int getPayAttribute() 
	{
		return 3;
	}
	
	@Override
	public int getPayType() 
	{
		return 105;
	}
	
	@Override
	public boolean init(Activity activity) 
	{
		// Init fails before touching the SDK if the fee table can't be loaded, since the keys
		// below come from it.
		if(!initFeeInfo(activity))
		{
			return false;
		}
		
		String appKey = mFeeInfo.getParam("AppKey");
		String appSecret = mFeeInfo.getParam("AppSecret");
		String appChannel = mFeeInfo.getParam("Channel");
		
		CPDJInfo info = new CPDJInfo();
		info.setOpenOfficialLogin(false);
		info.setAppKey(appKey);
		info.setSecret(appSecret);
		info.setChannel(appChannel);

		AnzhidjPay.getInstance().azinitSDK(activity, info, new AnzhiDjCallback() {
			
			@Override
			public void onCallback(int what, String data) {
				switch (what) {
				case AnzhiDjCallback.KEY_CODE_PAY:
				{
					Log.e("AnzhiAgent", data);
					try 
					{
						JSONObject jo = new JSONObject(data);
						int code = jo.optInt("code");
						String sdkinfo = jo.optString("callbackinfo");
						String orderId = jo.optString("orderId");
						// Results for unknown ids are dropped, and code 2 returns early leaving
						// the entry pending, so a later callback for the same id can still finish
						// it.
						PayParams params = pendingParams.get(sdkinfo);
						if(params == null) break;
						if(code==2) break;
						params.setExtraInfo("");
						if(code==1)
						{
							params.setReason("支付成功");
							params.setPayResult(0);
						}
						else if(code==3) 
						{
							params.setReason("支付取消");
							params.setPayResult(2);
						}
						else 
						{
							params.setReason("支付失败");
							params.setPayResult(1);
						}
						onPayFinish(params);
						pendingParams.remove(sdkinfo);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
					break;
				default:
					break;
				}
			}
		});
		
		// Init is reported finished right after starting the SDK, without waiting for any answer
		// from it.
		onInitFinish();
		
		return true;
	}

	@Override
	public void pay(Activity activity, PayParams params) 
	{
		if(!isInited())
		{
			params.setPayResult(-2);
			onPayFinish(params);
			return;
		}
		
		FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItem(params.getPayId(), params.getPayPrice());
		if(feeItem == null)
		{
			params.setPayResult(-3);
			onPayFinish(params);
			return;
		}
		
		String name = feeItem.getName();
		String price = feeItem.getPrice();
		
		// Name and price text are copied into params before the null check, so a -3 result still
		// carries them.
		params.setPayName(name);
		params.setPayPriceText(price);
		
		if(price == null)
		{
			params.setPayResult(-3);
			onPayFinish(params);
			return;
		}
		
		String sdkinfo = generateOrderId();
		
		pendingParams.put(sdkinfo, params);
		
		// The amount is getPayPrice() divided by 100, e.g. 600 becomes 6.0, and the fee item's
		// price string is passed beside it unchanged.
		AnzhidjPay.getInstance().pay(activity,
				name,
				params.getPayPrice() / 100.0f, 
				price, 
				sdkinfo);
	}
}
