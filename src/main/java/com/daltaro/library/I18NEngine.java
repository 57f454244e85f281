package com.daltaro.library;

import android.app.Activity;

public class I18NEngine {
	private static Activity sActivity;

	public static void attach(Activity activity) {
		sActivity = activity;
	}

	/**
	 * The attached activity's current locale, such as "en_US".
	 */
	public static String getLocale() {
		return sActivity.getResources().getConfiguration().locale.toString();
	}
}
