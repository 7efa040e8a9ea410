/*
 * A runnable walkthrough rather than a check: it asserts nothing and only prints, so it fails only
 * if a call throws. After the launch it fetches each helper through getInstance and calls each job
 * once, in order: device and identity facts, openUrl, crypto, a link and a notification through
 * newIntent, a pause and resume, the texture report, then the SDK calls. The last line prints
 * every native call recorded along the way, in order.
 */
package com.solnora.ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solnora.ultimate.utils.AdjustHelper;
import com.solnora.ultimate.utils.AmplitudeHelper;
import com.solnora.ultimate.utils.AppUtils;
import com.solnora.ultimate.utils.CustomPluginFacebookHelper;
import com.solnora.ultimate.utils.ShadowJavaAppUtils2CppJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): Android launches AppActivity, then the example does the native code's part,
 * calling each job once through getInstance(), and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void run() throws Exception
	{
		ActivityController<AppActivity> game = Launch.launch(Launch.launcher());
		AppUtils utils = (AppUtils) AppUtils.getInstance();
		AdjustHelper adjust = (AdjustHelper) AdjustHelper.getInstance();
		AmplitudeHelper amplitude = (AmplitudeHelper) AmplitudeHelper.getInstance();
		CustomPluginFacebookHelper facebook = (CustomPluginFacebookHelper) CustomPluginFacebookHelper.getInstance();
		System.out.println("helpers: " + utils + " " + adjust + " " + amplitude + " " + facebook);
		utils.testJni();
		System.out.println("testJni2..5: " + utils.testJni2() + " " + utils.testJni3() + " " + utils.testJni4() + " " + utils.testJni5());
		System.out.println("version: " + utils.getAppVersion() + " build " + utils.getAppBuildNumber());
		System.out.println("device: " + utils.getOsVersion() + " " + utils.getDeviceName() + " " + utils.getDeviceType()
				+ " " + utils.getDeviceManufacturer() + " UTC offset " + utils.getTimezoneOffset());
		System.out.println("UDID " + utils.getUDID() + " IDFV " + utils.getIDFV() + " ADID " + utils.getADID());
		utils.openUrl("https://example.com/news");
		// The shadow hands back the started VIEW intent instead of opening a browser.
		System.out.println("openUrl: " + shadowOf(game.get()).getNextStartedActivity());
		String secret = utils.encrypt("gems=120", "0123456789abcdef");
		System.out.println("encrypt: " + secret + " decrypt: " + utils.decrypt(secret, "0123456789abcdef"));
		// Launch has already cleared isFirstLaunch, so this link is received as a plain
		// setPromoCodeQuery.
		game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ultimate://redeem?code=WELCOME")));
		// Both extras are set, so this intent is received as trackNotification with the tag, true
		// for local, and false for isLaunch.
		game.newIntent(new Intent().putExtra("notification-tag", "daily_bonus").putExtra("notification-local", true));
		// Both onPause and onResume are recorded, and the pause clears isLaunch.
		game.pause().resume();
		// Nothing was put into textures after the reset, so the report reads "0 textures {}".
		System.out.println("texture cache: " + utils.getSortedTextureCacheInfoStr());
		adjust.appDidLaunch("abcd1234efgh", true);
		adjust.trackRevenue(0.99f, "EUR", "rev001");
		amplitude.initialize("example-amplitude-key");
		amplitude.trackRevenue("gem_pack", 0.99f, "receipt", "signature");
		// TURN keeps its action type without an object id, so the request carries action_type turn
		// and no object_id.
		facebook.sendAppRequestWithFbIds(new String[] {"1001", "1002"}, "Join me", "", "TURN", "level=3");
		// The printed extras include the method-args bundle holding the apprequests params.
		System.out.println("game request: " + shadowOf(game.get()).getNextStartedActivityForResult().intent.getExtras());
		System.out.println("native code received: " + ShadowJavaAppUtils2CppJni.calls);
	}
}
