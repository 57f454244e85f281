/*
 * Stand-in for the Google Play billing library (a billing service, not rebuilt here). It holds no
 * purchase: the game always runs unpaid.
 */
package com.daltaro.library.inapp;

import android.content.Context;

public class BillingProcessor {

	/**
	 * Receives the billing results; this stand-in has none to report.
	 */
	public interface IBillingHandler {
	}

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
	}
}
