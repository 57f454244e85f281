/*
 * Sends analytics events through the application's app tracker, using a static activity reference
 * set by initialize. Until initialize is called, both logEvent overloads do nothing. The
 * application object must be a Basketball3App, or the cast throws.
 */
package com.daltaro.library;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.daltaro.basketball3.Basketball3App;

public class EMGoogleAnalytics {
	static String TAG = "daltaro-lib";
	protected static Activity sActivity;

	public static void initialize(Activity activity) {
		sActivity = activity;
	}

	public static void logEvent(String category, String action, String label, long value) {
		if (sActivity != null) {
			Tracker t = ((Basketball3App) sActivity.getApplication()).getTracker(Basketball3App.TrackerName.APP_TRACKER);

			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action);
			// A null or empty label is left off the hit instead of being sent empty.
			if (label != null && label.length() > 0) {
				b.setLabel(label);
			}
			b.setValue(value);

			t.send(b.build());
		}
	}

	/**
	 * Same as the four-argument overload, but the hit carries no value field.
	 */
	public static void logEvent(String category, String action, String label) {
		if (sActivity != null) {
			Tracker t = ((Basketball3App) sActivity.getApplication()).getTracker(Basketball3App.TrackerName.APP_TRACKER);

			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action);
			if (label != null && label.length() > 0) {
				b.setLabel(label);
			}

			t.send(b.build());
		}
	}
}
