/*
 * Stand-in for the AppLovin ad view (an ad service, not served here): nothing is shown in it, so it
 * reports to no listener.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView {

	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
	}
}
