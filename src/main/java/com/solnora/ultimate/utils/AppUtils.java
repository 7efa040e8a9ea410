/*
 * Gives native game code device and app facts, link handling, encryption and lifecycle forwarding
 * through one instance that the Activity-taking constructor stores statically and getInstance
 * returns. Getters read package info, Build fields and settings on the caller's thread. Incoming
 * links flow from getURLScheme into doRemptionCheck, which queues a Runnable on the Cocos2d-x GL
 * thread to hand the query to JavaAppUtils2CppJni. onPause, onResume and trackNotification forward
 * to native code the same way. The static flags isFirstLaunch and isLaunch and the redemption
 * query fields are shared between the calling thread and those queued Runnables.
 */
package com.solnora.ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppUtils
{
	private static final String LOG_TAG = "cocos2d-x AppUtils";

	private static Activity mContext = null;
	private static AppUtils mAdapter = null;
	
	/**
	 * Holds the last advertising id written by a background thread in getADID; it starts empty, so
	 * the UDID is used until an id arrives.
	 */
	private String _adid = "";
	/**
	 * Chooses which native promo-code call a queued redemption uses; it is cleared after each
	 * delivery and when no link is present.
	 */
	public static boolean isFirstLaunch = false;
	public static boolean isLaunch = false;
    /**
     * Holds the last query passed to native code; a link equal to it is not delivered again.
     */
    private String _lastRedemptionQuery = null;
	private String _redemptionQuery = null;

	public AppUtils() {};
	public AppUtils(Context pContext)
	{
		AppUtils.mContext = (Activity) pContext;
		AppUtils.mAdapter = this;

		Log.v(LOG_TAG, "Construct AppUtils");
	}


	public static Object getInstance() {
		return AppUtils.mAdapter;
	}

	public void testJni()
	{
		Log.v(LOG_TAG, "test jni");
		
	}
	
	public  String  testJni2()
	{
		return  "test jni 2";
		
	}	
	
	public   int testJni3()
	{
		return  1003;
		
	}	
	
	public  float testJni4()
	{
		return  1004.4f;
		
	}
	
	public double testJni5()
	{
		return  1005.5;
		
	}	

	public String getAppVersion()
	{
		PackageManager pm = mContext.getPackageManager();
		try
		{
			PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
		    return pInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
            e.printStackTrace();  
        }
		catch(Exception m)
		{
			m.printStackTrace();
		}
		// Any lookup failure logs a stack trace and falls through to "unknown".
		return "unknown";
	}
	
	public String getAppBuildNumber()
	{
		PackageManager pm = mContext.getPackageManager();
		try
		{
			PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
		    // versionCode is an int, so it is turned into text to match getAppVersion's return
		    // type.
		    return Integer.toString(pInfo.versionCode);
		} 
		catch (PackageManager.NameNotFoundException e)
		{
            e.printStackTrace();  
        }
		catch(Exception m)
		{
			m.printStackTrace();
		}
		return "unknown";
	}
	
	
	public String getOsVersion()
	{
	    return android.os.Build.VERSION.RELEASE;
	}

	public String getIDFV() 
	{
	    Log.v(LOG_TAG,"get android id");
	    return getUDID();
	}
	
	public String getADID()
	{
		// The advertising id is fetched in the background; until it arrives the UDID is returned
		final Thread thr = new Thread(new Runnable()
		{
	         @Override 
	         public void run () 
	         {
	        	 try
				 {
					Log.v(LOG_TAG,"get ADID");
					_adid = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
					
				}
				catch (GooglePlayServicesRepairableException e)
				{
					e.printStackTrace();
					
				}
				catch (IOException e)
				{
				} 
				catch (GooglePlayServicesNotAvailableException e)
				{
					e.printStackTrace();
				}
	         }
	    });
	    
	    thr.start();
	    
		// This check does not wait for the thread just started; a non-empty _adid here was written
		// by a thread that has already finished, such as one from an earlier call.
		if( _adid != null && !_adid.isEmpty() )
		{	
			return _adid;
		}else
		{
            Log.w(LOG_TAG, "Can't get ADID, use UDID instead");
            return getUDID();
		}
	}

	public String getUDID()
	{
		Log.v(LOG_TAG,"get UDID");
		
		String id = Settings.System.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Known ANDROID_ID shared by many devices; fall back to the telephony device id
		if (id.equals("9774d56d682e549c")) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		}
		return id;
	}
	
	public int getTimezoneOffset()
	{
		  Log.v(LOG_TAG,"getTimezoneOffset");
    	  Calendar calendar = new GregorianCalendar();
		  TimeZone timeZone = calendar.getTimeZone();
		  // getRawOffset is in milliseconds and ignores daylight saving, so dividing by 1000 gives
		  // seconds: UTC+05:30 yields 19800000 / 1000 = 19800.
		  return timeZone.getRawOffset() / 1000;
	}

	public void openUrl(final String  url)
	{
		Log.v(LOG_TAG,"openUrl url:"+url);
		// Starts whatever app handles ACTION_VIEW for this URI, through the stored Activity.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
  		mContext.startActivity(browserIntent);
	}
	
	public String getDeviceName()
	{
		String deviceName = Build.MODEL;
		Log.v(LOG_TAG,"deviceName: "+deviceName);
		return deviceName;

	}
	
	public String getDeviceType()
	{
		String deviceType = Build.DEVICE;
		Log.v(LOG_TAG,"deviceType: "+deviceType);
		return deviceType;
	}
	
	public String getDeviceManufacturer()
	{
		String deviceManufacturer = Build.MANUFACTURER;
		Log.v(LOG_TAG,"deviceManufacturer: "+deviceManufacturer);
		return deviceManufacturer;
	}
	
	public String encrypt(final String plaintext,final String key)
	{
		String crypto_str = "";
		try
		{
		   crypto_str = new CryptoUtils().encrypt(plaintext,key);
		   Log.v(LOG_TAG, "encrypted text:\t" + crypto_str);
		}catch (Exception ex)
		{
			Log.e(LOG_TAG, "unable to encrypt, ex: " + ex.getMessage());
		}
		// On any failure the empty initial value is returned.
		return crypto_str;
	}

	public String decrypt(final String encryptedText,final String key)
	{
		String crypto_str = "";
        try
		{
			crypto_str = new CryptoUtils().decrypt(encryptedText, key);
			Log.v(LOG_TAG, "encryped text: \t" + encryptedText);
		} catch (Exception ex)
		{
			Log.e(LOG_TAG, "unable to decrypt, ex: " + ex.getMessage());
		}
        return crypto_str;
	}

	public void getURLScheme()
	{
		try
		{
			Log.d(LOG_TAG, "open url intent :"+mContext.getIntent().toString());
			// getData() is null on a plain launch, so this line throws and the catch below handles
			// the no-link case.
			Log.d(LOG_TAG, "open url intent :"+mContext.getIntent().getData().toString());
			
			Uri uri = mContext.getIntent().getData();
			
			uri.getScheme();
			uri.getHost();
			// Skip a redemption link that was already handled
			if(_lastRedemptionQuery != null && _lastRedemptionQuery.equals(uri.toString()))
			{
				_redemptionQuery = null;
			}else
			{
				// A new link is stored and queued for delivery at once.
				_redemptionQuery = uri.toString();
				doRemptionCheck();
			}
		    
			
		} catch (Exception e) 
		{
			Log.e(LOG_TAG, "open url scheme, no intent, resume in normal flow (this is not an error):"+e.toString());
			// A launch without a link clears isFirstLaunch, so later redemptions go through
			// setPromoCodeQuery.
			isFirstLaunch = false;
		}

	}

	public void doRemptionCheck()
	{
		// Does nothing when no query is pending, so repeated calls send nothing extra.
		if(_redemptionQuery!=null)
		{
			Log.i(LOG_TAG, "have redemption code : " + _redemptionQuery);

			// Native calls are made on the GL thread, so the query fields are read and cleared
			// there and not on the calling thread.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
			{
				public void run()
				{	
					// While isFirstLaunch is true the query goes to setPromoCodeQueryAfterLaunch;
					// otherwise it goes to setPromoCodeQuery.
					if(!isFirstLaunch)
					{
						JavaAppUtils2CppJni.setPromoCodeQuery(_redemptionQuery);
					}else
					{
						JavaAppUtils2CppJni.setPromoCodeQueryAfterLaunch(_redemptionQuery);
					}
					// Recording the delivered query lets getURLScheme skip the same intent data
					// when it reads it again.
					_lastRedemptionQuery = _redemptionQuery;
					_redemptionQuery = null;
					isFirstLaunch = false;
				}
			}); 
		}
			
	}
	
	public void onPause()
	{
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
		{
			public void run()
			{
				Log.i(LOG_TAG, "onPause");
				JavaAppUtils2CppJni.onPause();
			}
		});
	}
	
	public void onResume()
	{
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
		{
			public void run()
			{
				// The native resume call is made only while isLaunch is false.
				if(!isLaunch)
				{
				  	Log.i(LOG_TAG, "onResume");
					JavaAppUtils2CppJni.onResume();
					isLaunch = false;
				}
			}
		});
	}
	
	public void trackNotification(final Intent intent)
	{
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
		{
			public void run()
			{
				// All checks run on the GL thread; a null intent, missing extras or an empty
				// notification-tag ends the call without notifying native code.
				if (intent == null) 
				{
					Log.e(LOG_TAG, "intent is not found");
					return;
				}
				
				if(intent.getExtras() == null)
				{
					Log.i(LOG_TAG, "no extart data in intent, should be standard launch");
					return;
				}
				
				// getBoolean yields false when the key is absent.
				boolean isLocal = intent.getExtras().getBoolean("notification-local");
				String tag = intent.getExtras().getString("notification-tag");
				if(tag == null || tag.isEmpty())
				{
					Log.w(LOG_TAG, "no tag is found in intent");
					return;
				}
				Log.i(LOG_TAG, "trackNotification, tag:"+ tag + ", isLocal: " + isLocal+ ", isLaunch:" + isLaunch);
				// isLaunch is read when this runs on the GL thread, not when the event was queued.
				JavaAppUtils2CppJni.trackNotification(tag, isLocal, isLaunch);
				
			}
		});
		
	}
	
	public String getSortedTextureCacheInfoStr()
	{
		// Unlike the lifecycle calls, this native call runs on the caller's thread and returns its
		// string directly.
		return JavaAppUtils2CppJni.getSortedTextureCacheInfoStr();
	}
	
}
