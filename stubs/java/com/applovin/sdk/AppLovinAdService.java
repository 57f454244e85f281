/*
 * Stand-in for the AppLovin ad service (not served here): every request delivers an ad.
 */
package com.applovin.sdk;

public class AppLovinAdService {

	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		listener.adReceived(new AppLovinAd());
	}
}
