/*
 * Stand-in for the AppLovin SDK (an ad service, not served here).
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk sInstance;
	private final AppLovinAdService mAdService = new AppLovinAdService();

	public static synchronized void initializeSdk(Context context) {
		if (sInstance == null) {
			sInstance = new AppLovinSdk();
		}
	}

	public static AppLovinSdk getInstance(Context context) {
		initializeSdk(context);
		return sInstance;
	}

	public AppLovinAdService getAdService() {
		return mAdService;
	}
}
