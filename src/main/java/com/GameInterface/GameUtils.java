/*
 * init stores the host activity and pay hands a PayParams to VigameLoader's agent; the agent's
 * report comes back through onPayFinish to the callback last given to pay. init must run first,
 * because pay passes on whatever activity is stored.
 */
package com.GameInterface;

import android.app.Activity;

import com.lanreLio.PayParams;
import com.libVigame.VigameLoader;

/**
 * The game's way into the Java side: it gets the host activity at start, asks for a fee item and
 * is handed the finished purchase back.
 */
public class GameUtils 
{
	public static interface PayCallback
	{
		void onPayFinish(PayParams params);
	}
	
	private static Activity activity = null;
	private static PayCallback payCallback = null;
	
	public static void init(Activity activity) 
	{
		GameUtils.activity = activity;
	}
	
	/** Buys fee item payId at payPrice fen through the pay agent made at start. */
	public static void pay(int payId, int payPrice, PayCallback callback) 
	{
		// Only one callback is held, so a second pay made before the first reports sends both
		// reports to the newer callback.
		payCallback = callback;
		VigameLoader.getPayAgent().pay(activity, new PayParams(payId, payPrice));
	}
	
	/** Called by the pay agent with the finished purchase. */
	public static void onPayFinish(PayParams params) 
	{
		if(payCallback != null)
		{
			payCallback.onPayFinish(params);
		}
	}
}
