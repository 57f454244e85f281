/*
 * Both error callbacks write the same "dialog error:" prefix at error level, so only the message
 * tells the two kinds apart. A cancel is logged at info level, under the tag the Facebook tests
 * read.
 */
package com.daltaro.library.facebook;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Logs dialog errors and cancels; subclasses give onComplete.
 */
public abstract class BaseDialogListener implements Facebook.DialogListener {
	private static final String TAG = "studio-facebook";

	public void onFacebookError(FacebookError e) {
		Log.e(TAG, "dialog error: " + e.getMessage());
	}

	public void onError(DialogError e) {
		Log.e(TAG, "dialog error: " + e.getMessage());
	}

	public void onCancel() {
		Log.i(TAG, "dialog canceled");
	}
}
