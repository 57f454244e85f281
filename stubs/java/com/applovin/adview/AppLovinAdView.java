/*
 * Stand-in for the AppLovin ad view (an ad service, not served here): it only keeps its listeners.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView {
	private AppLovinAdLoadListener mLoadListener;
	private AppLovinAdDisplayListener mDisplayListener;

	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		mLoadListener = listener;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		mDisplayListener = listener;
	}
}
