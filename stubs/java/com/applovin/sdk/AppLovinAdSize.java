/*
 * Stand-in for the AppLovin ad sizes (not served here).
 */
package com.applovin.sdk;

public class AppLovinAdSize {
	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
