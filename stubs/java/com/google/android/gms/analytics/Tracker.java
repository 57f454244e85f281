/*
 * Stand-in for the Google Analytics tracker of Google Play services (not served here): a hit is
 * logged instead of sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.i(GoogleAnalytics.TAG, "hit to " + mTrackingId + ": " + hit);
	}
}
