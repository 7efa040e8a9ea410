/*
 * Declares native entry points implemented in the game's loaded native library. AppUtils calls
 * most of them through Runnables queued on the GL thread, and calls getSortedTextureCacheInfoStr
 * directly.
 */
package com.solnora.ultimate.utils;

public class JavaAppUtils2CppJni {
     public static native void onPause();
     public static native void onResume();
     public static native String getSortedTextureCacheInfoStr();
     public static native void setPromoCodeQueryAfterLaunch(String query);
     public static native void setPromoCodeQuery(String query);
     public static native void trackNotification(String tag,boolean isLocal, boolean isLaunch);
     public static native void sendGCMToken(String token);
}
