/*
 * Stores the RootActivity given to init statically, replacing any earlier one.
 */
package com.daltaro.library;

public class EMTwitter {
	private static RootActivity sActivity;

	public static void init(RootActivity activity) {
		sActivity = activity;
	}
}
