/*
 * Stand-in for the Facebook SDK client (a sign-in service, not served here): authorize grants a
 * session at once, and dialog logs what it would post.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook {
	private static final String TAG = "facebook-stub";
	private static final long SESSION_LENGTH = 60L * 60 * 1000;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
	}

	/**
	 * Completes at once with a random token good for an hour and an empty Bundle, unlike the
	 * Facebook SDK, which asks the user to sign in first.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		Log.i(TAG, "app " + mAppId + " authorized for " + permissions.length + " permissions");
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i(TAG, action + ": " + parameters.getString("description"));
		listener.onComplete(new Bundle());
	}
}
