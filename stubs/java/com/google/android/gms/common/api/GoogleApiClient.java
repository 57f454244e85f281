/*
 * Stand-in for the Play Games client of Google Play services (a sign-in service, not served here).
 * connect signs the local player in, disconnect signs out.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient {
	private static final String TAG = "gms-stub";
	private boolean mConnected;

	public GoogleApiClient(Context context) {
	}

	public void connect() {
		mConnected = true;
		Log.i(TAG, "local player signed in");
	}

	public void disconnect() {
		mConnected = false;
		Log.i(TAG, "local player signed out");
	}

	public boolean isConnected() {
		return mConnected;
	}
}
