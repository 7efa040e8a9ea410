/*
 * Launch setup shared by the test classes. launch(Intent) prepares the fake device and returns a
 * controller already taken from create through resume. launcher() builds the intent a home-screen
 * tap sends.
 */
package com.solnora.ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.facebook.internal.FacebookInitProvider;
import com.solnora.ultimate.utils.ShadowJavaAppUtils2CppJni;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Android's part of a launch, which Robolectric leaves out: starts the native stand-in afresh,
 * grants the manifest's permissions, gives the device an ANDROID_ID where getUDID reads it, runs
 * Facebook's init provider, then launches AppActivity with the intent.
 */
final class Launch
{
	static final String ANDROID_ID = "5e3d8a1c9f2b4d70";

	static ActivityController<AppActivity> launch(Intent intent) throws Exception
	{
		// Resetting first keeps calls and textures from an earlier launch in the same test out of
		// the record.
		ShadowJavaAppUtils2CppJni.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		Robolectric.setupContentProvider(FacebookInitProvider.class);
		// setup() drives onCreate through onResume, so the launch's resume has already happened
		// before any test body runs.
		return Robolectric.buildActivity(AppActivity.class, intent).setup();
	}

	static Intent launcher()
	{
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}
}
