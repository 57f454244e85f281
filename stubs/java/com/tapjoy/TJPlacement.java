/*
 * Stand-in for a Tapjoy placement (an ad service, not served here): a request reports success and
 * content ready; showing reports the content shown, then dismissed.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
	private final String mName;
	private final TJPlacementListener mListener;
	private boolean mContentAvailable;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		mName = name;
		mListener = listener;
	}

	public String getName() {
		return mName;
	}

	public boolean isContentAvailable() {
		return mContentAvailable;
	}

	public void requestContent() {
		Log.i(Tapjoy.TAG, "request " + mName);
		mContentAvailable = true;
		mListener.onRequestSuccess(this);
		mListener.onContentReady(this);
	}

	public void showContent() {
		mContentAvailable = false;
		mListener.onContentShow(this);
		mListener.onContentDismiss(this);
	}
}
