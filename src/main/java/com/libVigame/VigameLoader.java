/*
 * All state is static: one pay agent and one focus callback. Create points Utils at the activity,
 * makes an AnzhiAgent and inits it; resume runs the callback if one is set; destroy drops the
 * agent, so getPayAgent returns null until the next create.
 */
package com.libVigame;

import android.app.Activity;
import android.content.Intent;

import com.google.extra.platform.Utils;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayAgents.AnzhiAgent;

/**
 * Takes the host activity's life cycle: at create it makes the channel's pay agent and inits it;
 * on resume it asks for the game view's focus back.
 */
public class VigameLoader 
{
	private static Runnable requestFocusCallback = null;
	private static BasePayAgent payAgent = null;
	
	public static void setRequestFocusCallback(Runnable callback) 
	{
		requestFocusCallback = callback;
	}
	
	public static BasePayAgent getPayAgent() 
	{
		return payAgent;
	}
	
	public static void activityOnCreate(Activity activity) 
	{
		Utils.setContext(activity);
		payAgent = new AnzhiAgent();
		// The boolean that init returns is ignored; isInited tells whether init finished.
		payAgent.init(activity);
	}
	
	public static void activityOnResume(Activity activity) 
	{
		if(requestFocusCallback != null)
		{
			requestFocusCallback.run();
		}
	}
	
	// The pay agent keeps no state across pause, and its pay screen takes its own results.
	public static void activityOnPause(Activity activity) 
	{
	}
	
	public static void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) 
	{
	}
	
	public static void activityOnDestroy(Activity activity) 
	{
		payAgent = null;
	}
}
