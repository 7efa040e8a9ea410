/*
 * Wraps the Adjust SDK behind one instance that the Activity-taking constructor stores in static
 * fields and getInstance returns. appDidLaunch must run after that construction because it reads
 * the stored Activity, and trackRevenue then reports named revenue events.
 */
package com.solnora.ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

public class AdjustHelper
{
	private static final String LOG_TAG = "cocos2d-x AdjustHelper";

	private static Activity mContext = null;
	private static AdjustHelper mAdapter = null;
	


	public AdjustHelper() {};
	/**
	 * The context must be an Activity or the cast throws; a later construction replaces both
	 * static fields.
	 */
	public AdjustHelper(Context pContext)
	{
		AdjustHelper.mContext = (Activity) pContext;
		AdjustHelper.mAdapter = this;
		Log.v(LOG_TAG, "Construct AdjustHelper");
	}


	public static Object getInstance() {
		return AdjustHelper.mAdapter;
	}

	public void appDidLaunch(String appToken,boolean isSandbox) {
		// isSandbox true selects the sandbox environment, false the production one.
		String environment = isSandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

		AdjustConfig config = new AdjustConfig(mContext, appToken, environment);
		Adjust.onCreate(config);

	}

	public void trackRevenue(float price, String currency, String eventName)
	{
		AdjustEvent event = new AdjustEvent(eventName);
		event.setRevenue(price, currency);
		Adjust.trackEvent(event);
	}

}
