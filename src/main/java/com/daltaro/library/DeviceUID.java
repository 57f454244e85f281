/*
 * Holds the device's ANDROID_ID in a static field; until createDeviceUID runs, sgetDeviceUID
 * returns null.
 */
package com.daltaro.library;

import android.app.Activity;

public class DeviceUID {
	static String sUUID;
    static private final String TAG = "daltaro-lib";

	public static void createDeviceUID(Activity aActivity)
	{
		sUUID = android.provider.Settings.Secure.getString(aActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}
	
	public static String sgetDeviceUID()
	{
		return sUUID;
	}
}
