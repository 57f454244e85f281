/*
 * Stand-in for the AppLovin interstitial dialog (an ad service, not served here): show reports the
 * ad displayed, and hidden on the UI thread's next turn, as if the player closed it.
 */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener mListener;

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		mListener = listener;
	}

	public void show() {
		final AppLovinAd ad = new AppLovinAd();
		mListener.adDisplayed(ad);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.adHidden(ad);
			}
		});
	}
}
