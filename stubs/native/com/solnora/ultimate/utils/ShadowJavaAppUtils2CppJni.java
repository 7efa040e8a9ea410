/*
 * Stand-in for the game's native library (engine and game C++, not rebuilt here), which implements
 * the natives of JavaAppUtils2CppJni. A Robolectric shadow, registered in robolectric.properties:
 * it logs each call that native code receives and records it, with its arguments, in order. It
 * loads no textures: its texture cache holds only what is put into `textures`.
 */
package com.solnora.ultimate.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JavaAppUtils2CppJni.class)
public class ShadowJavaAppUtils2CppJni
{
	public static final List<String> calls = new ArrayList<>();
	public static final Map<String, Integer> textures = new TreeMap<>();

	private static void receive(String call, Object... args)
	{
		String entry = call + Arrays.toString(args);
		Log.i("JavaAppUtils2CppJni", entry);
		calls.add(entry);
	}

	/** A new game process: nothing received, no textures. */
	public static void reset()
	{
		calls.clear();
		textures.clear();
	}

	@Implementation
	protected static void onPause() { receive("onPause"); }

	@Implementation
	protected static void onResume() { receive("onResume"); }

	@Implementation
	protected static void setPromoCodeQueryAfterLaunch(String query) { receive("setPromoCodeQueryAfterLaunch", query); }

	@Implementation
	protected static void setPromoCodeQuery(String query) { receive("setPromoCodeQuery", query); }

	@Implementation
	protected static void trackNotification(String tag, boolean isLocal, boolean isLaunch) { receive("trackNotification", tag, isLocal, isLaunch); }

	/** The count of textures, then each with its size in bytes, by name. */
	@Implementation
	protected static String getSortedTextureCacheInfoStr()
	{
		receive("getSortedTextureCacheInfoStr");
		return textures.size() + " textures " + textures;
	}
}
