/*
 * Stand-in for the AppState API of Google Play services (cloud save, not served here): the slots
 * are kept in memory.
 */
package com.google.android.gms.appstate;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public class AppStateManager {
	private static final String TAG = "gms-stub";
	private static final HashMap<Integer, byte[]> sSlots = new HashMap<Integer, byte[]>();

	public static void update(GoogleApiClient client, int stateKey, byte[] data) {
		sSlots.put(stateKey, data);
		Log.i(TAG, "AppState update slot " + stateKey + ": " + new String(data));
	}

	public static byte[] load(GoogleApiClient client, int stateKey) {
		byte[] data = sSlots.get(stateKey);
		Log.i(TAG, "AppState load slot " + stateKey + ": " + (data == null ? null : new String(data)));
		return data;
	}
}
