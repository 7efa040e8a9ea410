/*
 * Game activity built on the engine's activity. On create it builds AppUtils and the three SDK
 * helpers, sets both launch flags, then passes the launch intent to AppUtils for its URL scheme
 * and its notification. A new intent clears isLaunch and takes the same path. Pause and resume are
 * forwarded to AppUtils.
 */
package com.solnora.ultimate;

import android.content.Intent;
import android.os.Bundle;

import com.solnora.ultimate.utils.AdjustHelper;
import com.solnora.ultimate.utils.AmplitudeHelper;
import com.solnora.ultimate.utils.AppUtils;
import com.solnora.ultimate.utils.CustomPluginFacebookHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity: constructs the helpers that native code takes through getInstance, and
 * hands them the launch intent, new intents and the lifecycle.
 */
public class AppActivity extends Cocos2dxActivity
{
	private AppUtils mAppUtils = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only AppUtils is kept in a field; native code reaches the other three helpers through
		// their getInstance.
		mAppUtils = new AppUtils(this);
		new AdjustHelper(this);
		new AmplitudeHelper(this);
		new CustomPluginFacebookHelper(this);

		// isLaunch stays set until the first pause or new intent, so the launch's own resume is not
		// reported
		AppUtils.isFirstLaunch = true;
		AppUtils.isLaunch = true;
		mAppUtils.getURLScheme();
		mAppUtils.trackNotification(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes getIntent return this intent from now on, instead of the launch intent.
		setIntent(intent);
		AppUtils.isLaunch = false;
		mAppUtils.getURLScheme();
		mAppUtils.trackNotification(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mAppUtils.onPause();
		AppUtils.isLaunch = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAppUtils.onResume();
	}
}
