/*
 * Robolectric tests that launch AppActivity through Launch before each test, then call AppUtils
 * and the SDK helpers as native code would and check what comes back. Native calls land in
 * ShadowJavaAppUtils2CppJni, which Launch resets, so assertReceived sees only what this launch and
 * this test sent. A test that needs a different launch intent calls launch(Intent) again, which
 * replaces game and utils. SDK tests poll the files or database the SDKs write, because those
 * writes finish on other threads.
 */
package com.solnora.ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.FacebookActivity;
import com.solnora.ultimate.utils.AdjustHelper;
import com.solnora.ultimate.utils.AmplitudeHelper;
import com.solnora.ultimate.utils.AppUtils;
import com.solnora.ultimate.utils.CustomPluginFacebookHelper;
import com.solnora.ultimate.utils.JavaAppUtils2CppJni;
import com.solnora.ultimate.utils.ShadowJavaAppUtils2CppJni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each job through AppActivity as Android launches it, and the native code's calls. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	private ActivityController<AppActivity> game;
	private AppUtils utils;

	@Before
	public void launch() throws Exception
	{
		launch(Launch.launcher());
	}

	private void launch(Intent intent) throws Exception
	{
		game = Launch.launch(intent);
		// utils is taken through getInstance after setup, the same way native code reaches it.
		utils = (AppUtils) AppUtils.getInstance();
	}

	private static void assertReceived(String... calls)
	{
		// Order and count both matter: a call sent twice or an extra call makes the lists differ.
		assertEquals(Arrays.asList(calls), ShadowJavaAppUtils2CppJni.calls);
	}

	/** The SDKs store on their own threads: reads, for up to ten seconds, until part is stored. */
	private static String awaitStored(Callable<String> read, String part) throws Exception
	{
		String stored = "";
		// 100 tries of 100 ms give the ten seconds. The loop stops as soon as part appears and
		// returns the last read, which may still be empty, so callers assert on the result.
		for (int i = 0; i < 100 && !stored.contains(part); i++)
		{
			Thread.sleep(100);
			try
			{
				// The read throws while the file or table does not yet exist; that counts as not
				// stored, and the loop tries again.
				stored = read.call();
			}
			catch (Exception notYetStored)
			{
			}
		}
		return stored;
	}

	@Test
	public void launchConstructsEachHelper()
	{
		assertNotNull(utils);
		assertNotNull(AdjustHelper.getInstance());
		assertNotNull(AmplitudeHelper.getInstance());
		assertNotNull(CustomPluginFacebookHelper.getInstance());
	}

	@Test
	public void jniSelfTest()
	{
		utils.testJni();
		// testJni runs first, then the four values are joined with spaces so one assert checks
		// them all in order.
		assertEquals("test jni 2 1003 1004.4 1005.5",
				utils.testJni2() + " " + utils.testJni3() + " " + utils.testJni4() + " " + utils.testJni5());
	}

	@Test
	public void versionAndBuildNumberComeFromTheManifest()
	{
		assertEquals("1.0 1", utils.getAppVersion() + " " + utils.getAppBuildNumber());
	}

	@Test
	public void deviceFactsAndRawTimezoneOffset()
	{
		assertEquals(Build.MODEL + Build.DEVICE + Build.MANUFACTURER,
				utils.getDeviceName() + utils.getDeviceType() + utils.getDeviceManufacturer());
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Kolkata has no daylight saving: +5:30 is 5.5 * 3600 = 19800 seconds.
		assertEquals(19800, utils.getTimezoneOffset());
		// daylight saving is left out
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
		// -8 hours * 3600 = -28800, whatever the season when the test runs.
		assertEquals(-28800, utils.getTimezoneOffset());
	}

	@Test
	public void deviceIdIsAndroidIdUnlessSharedAndAdvertisingIdFallsBackToIt()
	{
		// With only the ANDROID_ID that Launch seeded, IDFV and ADID both return it.
		assertEquals(Launch.ANDROID_ID, utils.getIDFV());
		assertEquals(Launch.ANDROID_ID, utils.getADID());
		// A different ANDROID_ID replaces the seeded one; with it set and a telephony device id
		// present, getUDID must return the device id.
		Settings.System.putString(game.get().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", utils.getUDID());
	}

	@Test
	public void openUrlStartsAViewIntent()
	{
		utils.openUrl("https://example.com/news");
		Intent started = shadowOf(game.get()).getNextStartedActivity();
		// Action and data are joined so that one assert checks both.
		assertEquals(Intent.ACTION_VIEW + " https://example.com/news", started.getAction() + " " + started.getData());
	}

	@Test
	public void encryptThenDecryptGivesTheTextsBack()
	{
		// 16 characters give 16 UTF-8 bytes, a valid AES key length.
		String key = "0123456789abcdef";
		String first = utils.encrypt("gems=120", key);
		assertNotEquals("gems=120", first);
		assertEquals("gems=120", utils.decrypt(first, key));
		// A second text of a different length must also survive the round trip.
		assertEquals("coins=5000", utils.decrypt(utils.encrypt("coins=5000", key), key));
	}

	@Test
	public void cryptoFailuresGiveAnEmptyString()
	{
		// "short" is 5 bytes, not a valid AES key length, so encryption fails; AppUtils must turn
		// that failure into an empty string instead of throwing.
		assertEquals("", utils.encrypt("gems=120", "short"));
		// The spaces are not Base64, so decoding fails even with a valid key.
		assertEquals("", utils.decrypt("not a ciphertext", "0123456789abcdef"));
	}

	@Test
	public void redemptionLinkAtLaunchReachesNativeCode() throws Exception
	{
		// Relaunching with the link as the launch intent, while isFirstLaunch is still set, must
		// use the after-launch variant.
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ultimate://redeem?code=WELCOME")));
		assertReceived("setPromoCodeQueryAfterLaunch[ultimate://redeem?code=WELCOME]");
	}

	@Test
	public void laterLinksAreSentOnceEach()
	{
		// By the time the test body runs, the launch has already cleared isFirstLaunch, so a later
		// link takes the plain setPromoCodeQuery path.
		assertFalse(AppUtils.isFirstLaunch);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ultimate://redeem?code=GIFT"));
		game.newIntent(link);
		game.newIntent(link);
		// The same link arrives twice but is received once, so AppUtils must drop a query it has
		// already sent.
		assertReceived("setPromoCodeQuery[ultimate://redeem?code=GIFT]");
	}

	@Test
	public void pauseAndResumeAfterTheLaunchReachNativeCode()
	{
		// The launch's own resume is not reported, so nothing is received before the explicit
		// pause.
		assertReceived();
		game.pause().resume();
		assertReceived("onPause[]", "onResume[]");
	}

	@Test
	public void notificationTagReachesNativeCode() throws Exception
	{
		launch(new Intent().putExtra("notification-tag", "daily_bonus").putExtra("notification-local", true));
		// The arguments are the tag, the local flag, and isLaunch, which is true because the
		// intent came with the launch.
		assertReceived("trackNotification[daily_bonus, true, true]");
	}

	@Test
	public void notificationWithoutExtrasOrTagSendsNothing()
	{
		game.newIntent(new Intent().putExtra("notification-local", true));
		game.newIntent(new Intent().putExtra("notification-tag", ""));
		// A tag is required and an empty tag counts as none, so neither intent reaches native
		// code.
		assertReceived();
	}

	@Test
	public void textureCacheReportComesFromNativeCode()
	{
		ShadowJavaAppUtils2CppJni.textures.put("map.png", 4096);
		// Both sides go through the shadow, so the report built from the one texture must match
		// what AppUtils returns.
		assertEquals(JavaAppUtils2CppJni.getSortedTextureCacheInfoStr(), utils.getSortedTextureCacheInfoStr());
	}

	@Test
	public void adjustQueuesTheRevenueEvent() throws Exception
	{
		AdjustHelper adjust = (AdjustHelper) AdjustHelper.getInstance();
		adjust.appDidLaunch("abcd1234efgh", true);
		adjust.trackRevenue(0.99f, "EUR", "rev001");
		File queue = new File(game.get().getFilesDir(), "AdjustIoPackageQueue");
		// ISO-8859-1 maps every byte to a character, so reading the queue file never fails on
		// decoding before the ids are searched.
		String stored = awaitStored(() -> new String(Files.readAllBytes(queue.toPath()), StandardCharsets.ISO_8859_1), "rev001");
		assertTrue(stored.contains("EUR"));
	}

	@Test
	public void amplitudeStoresTheRevenueEvent() throws Exception
	{
		AmplitudeHelper amplitude = (AmplitudeHelper) AmplitudeHelper.getInstance();
		amplitude.initialize("example-amplitude-key");
		amplitude.trackRevenue("gem_pack", 0.99f, "receipt-1", "signature-1");
		File database = game.get().getDatabasePath("com.amplitude.api");
		// Each poll opens and closes the database read-only; a missing file or table throws, which
		// awaitStored treats as not yet stored.
		String event = awaitStored(() -> {
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
					Cursor rows = db.rawQuery("SELECT event FROM events WHERE event LIKE ?", new String[] {"%revenue_amount%"}))
			{
				return rows.moveToFirst() ? rows.getString(0) : "";
			}
		}, "revenue_amount");
		// The event is passed as the assert message, so a failure shows the stored JSON.
		assertTrue(event, event.contains("\"$productId\":\"gem_pack\"") && event.contains("\"$price\":0.99")
				&& event.contains("\"$receipt\":\"receipt-1\"") && event.contains("\"$receiptSig\":\"signature-1\""));
	}

	private Bundle sendRequest(String[] ids, String objectId, String actionType, String data)
	{
		((CustomPluginFacebookHelper) CustomPluginFacebookHelper.getInstance())
				.sendAppRequestWithFbIds(ids, "Join me", objectId, actionType, data);
		// The dialog is started for result as FacebookActivity; its method-args bundle carries the
		// action and, under params, the dialog's fields.
		Intent request = shadowOf(game.get()).getNextStartedActivityForResult().intent;
		assertEquals(FacebookActivity.class.getName(), request.getComponent().getClassName());
		Bundle args = request.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
		assertEquals("apprequests", args.getString("action"));
		return args.getBundle("params");
	}

	@Test
	public void facebookRequestDialogGetsTheFields()
	{
		Bundle params = sendRequest(new String[] {"1", "2", "3"}, "gift_1", "SEND", "level=3");
		// The ids are joined with commas and the action type is lowercased: SEND becomes send.
		assertEquals("1,2,3 Join me gift_1 send level=3", params.getString("to") + " " + params.getString("message") + " "
				+ params.getString("object_id") + " " + params.getString("action_type") + " " + params.getString("data"));
	}

	@Test
	public void facebookActionTypeAndEmptyFieldRules()
	{
		Bundle params = sendRequest(new String[] {}, "", "SEND", "");
		// An empty object id and empty data are left out, while message and to stay, with to as an
		// empty string.
		assertEquals("[message, to]", new TreeSet<>(params.keySet()).toString());
		assertEquals("", params.getString("to"));
		// SEND and ASKFOR keep their action type only when there is an object id; TURN keeps it
		// without one, and GIVE gets none.
		assertFalse(sendRequest(new String[] {"1"}, "", "ASKFOR", "x").containsKey("action_type"));
		assertEquals("askfor", sendRequest(new String[] {"1"}, "life", "ASKFOR", "x").getString("action_type"));
		assertEquals("turn", sendRequest(new String[] {"1"}, "", "TURN", "x").getString("action_type"));
		assertFalse(sendRequest(new String[] {"1"}, "", "GIVE", "x").containsKey("action_type"));
	}
}
