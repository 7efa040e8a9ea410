/*
 * Wraps Amplitude analytics behind one instance that the Activity-taking constructor stores
 * statically and getInstance returns. initialize must run after construction because it reads the
 * stored Activity, and trackRevenue then logs a purchase together with its receipt and signature.
 */
package com.solnora.ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;

public class AmplitudeHelper
{
	private static final String LOG_TAG = "cocos2d-x AmplitudeHelper";

	private static Activity mContext = null;
	private static AmplitudeHelper mAdapter = null;



	public AmplitudeHelper() {};
	public AmplitudeHelper(Context pContext)
	{
		AmplitudeHelper.mContext = (Activity) pContext;
		AmplitudeHelper.mAdapter = this;
		Log.v(LOG_TAG, "Construct AmplitudeHelper");
	}


	public static Object getInstance() {
		return AmplitudeHelper.mAdapter;
	}

	public void initialize(String appToken) {
		// Foreground tracking needs the Application, so it is taken from the stored Activity.
		Amplitude.getInstance().initialize(mContext, appToken).enableForegroundTracking(mContext.getApplication());

	}

	public void trackRevenue(String productId, float price, String receipt, String signature)
	{
		Revenue revenue = new Revenue().setProductId(productId).setPrice(price).setReceipt(receipt, signature);
		Amplitude.getInstance().logRevenueV2(revenue);

	}

}
