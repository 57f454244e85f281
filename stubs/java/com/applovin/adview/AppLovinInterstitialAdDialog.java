/*
 * Stand-in for the AppLovin interstitial dialog (an ad service, not served here): show reports the
 * ad displayed, then hidden.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener mListener;

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		mListener = listener;
	}

	public void show() {
		AppLovinAd ad = new AppLovinAd();
		mListener.adDisplayed(ad);
		mListener.adHidden(ad);
	}
}
