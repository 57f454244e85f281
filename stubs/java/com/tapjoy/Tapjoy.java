/*
 * Stand-in for the Tapjoy SDK (an ad and offers service, not served here): connect succeeds for a
 * non-empty key, tracking is logged, and the currency balance is the one this stand-in holds.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
	static final String TAG = "tapjoy-stub";
	private static final String CURRENCY = "points";
	private static int sBalance = 0;

	/**
	 * Answers before returning, with success for any non-empty key, unlike Tapjoy, which contacts
	 * its servers before calling the listener.
	 */
	public static void connect(Context context, String key, Hashtable<String, String> flags, TJConnectListener listener) {
		if (key == null || key.length() == 0) {
			listener.onConnectFailure();
		} else {
			listener.onConnectSuccess();
		}
	}

	public static void setGcmSender(String sender) {
		Log.i(TAG, "GCM sender " + sender);
	}

	public static void setUserLevel(int level) {
		Log.i(TAG, "user level " + level);
	}

	public static void trackEvent(String category, String name, long value) {
		Log.i(TAG, "event " + category + " " + name + " " + value);
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
		Log.i(TAG, "event " + category + " " + name + " " + parameter1 + " " + parameter2 + " " + value);
	}

	public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
		Log.i(TAG, "purchase " + productId + " " + price + " " + currencyCode + " " + campaignId);
	}

	public static void trackPurchase(String productId, String transactionId, String receipt, String campaignId) {
		Log.i(TAG, "purchase " + productId + " " + transactionId + " " + receipt + " " + campaignId);
	}

	/**
	 * Always reports 0 points at once; nothing here changes sBalance.
	 */
	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		listener.onGetCurrencyBalanceResponse(CURRENCY, sBalance);
	}

	public static void onActivityStart(Activity activity) {
		Log.i(TAG, "activity start");
	}

	public static void onActivityStop(Activity activity) {
		Log.i(TAG, "activity stop");
	}
}
