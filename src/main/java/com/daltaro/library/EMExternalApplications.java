/*
 * Stores the activity passed to attach in a static field, replacing any earlier one.
 */
package com.daltaro.library;

import android.app.Activity;

public class EMExternalApplications {
	private static Activity sActivity;

	public static void attach(Activity activity) {
		sActivity = activity;
	}
}
