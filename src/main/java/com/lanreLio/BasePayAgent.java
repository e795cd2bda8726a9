/*
 * isInited turns true only through onInitFinish, which nothing here calls, so a subclass's init
 * has to mark readiness itself. Results go out through onPayFinish to GameUtils and from there to
 * the game's callback.
 */
package com.lanreLio;

import android.app.Activity;
import android.util.Log;

import com.GameInterface.GameUtils;

import java.io.InputStream;

/**
 * A market channel's pay agent: reads its fee file from assets, pays for the game's fee items
 * and hands each finished purchase back to the game.
 */
public abstract class BasePayAgent 
{
	protected FeeInfo mFeeInfo;
	private boolean inited = false;
	
	/** The fee file's name in assets. */
	public abstract String getFeeInfoFileName();
	
	public abstract int getPayAttribute();
	
	public abstract int getPayType();
	
	public abstract boolean init(Activity activity);
	
	public abstract void pay(Activity activity, PayParams params);
	
	/** Loads the fee file into mFeeInfo; false when it is missing or unreadable. */
	protected boolean initFeeInfo(Activity activity) 
	{
		try 
		{
			// The inner finally closes the stream even when parsing throws; the error then reaches
			// the outer catch, which returns false and leaves mFeeInfo unchanged.
			InputStream in = activity.getAssets().open(getFeeInfoFileName());
			try 
			{
				mFeeInfo = new FeeInfo(in);
			} 
			finally 
			{
				in.close();
			}
			return true;
		} 
		catch (Exception e) 
		{
			Log.e("BasePayAgent", "fee file " + getFeeInfoFileName() + " unreadable", e);
			return false;
		}
	}
	
	protected void onInitFinish() 
	{
		inited = true;
	}
	
	public boolean isInited() 
	{
		return inited;
	}
	
	protected void onPayFinish(PayParams params) 
	{
		GameUtils.onPayFinish(params);
	}
}
