/*
 * Relays GL surface lifecycle calls from the renderer to native code through RootActivity's static
 * native methods, and keeps a status flag for callers of getStatus. Native surface setup runs only
 * on the first onSurfaceCreated of this object, so a recreated surface skips it but still resets
 * the status to RUNNING. onDrawFrame runs one native iteration on every call without checking the
 * status; onPause and onResume only change the flag.
 */
package com.daltaro.library;

import android.util.Log;

public class EMGameLogic {

	enum EMGameStatus {
		INIT,
		PAUSE,
		RUNNING
	};

	private static final String TAG = "daltaro-lib";
	private RootActivity mActivity;
	private boolean mFirstTime, mIsValidSurface, mResourcesLoaded, mDrawFrameLogged;
	private EMGameStatus mStatus;
	private int mResumeStep;
	private long startTime, endTime;
	private int mCounter;

	public EMGameStatus getStatus() {
		return mStatus;
	}

	public EMGameLogic(RootActivity activity) {
		mActivity = activity;
		mFirstTime = true;
		mIsValidSurface = false;
		mResourcesLoaded = false;
		mResumeStep = -1;
	}

	public void onSurfaceCreated(float dip, int glVersion, boolean fullVersion) {
		Log.i(TAG, "onSurfaceCreated :" + glVersion + " " + fullVersion);
		mStatus = EMGameStatus.INIT;
		// mFirstTime is never set back to true, so only the first surface of this object triggers
		// native setup; later surfaces go straight to RUNNING.
		if (mFirstTime) {
			RootActivity.nativeOnSurfaceCreated(dip, glVersion, fullVersion, isLowPhone());
			mFirstTime = false;
		}
		mResumeStep = 0;
		mStatus = EMGameStatus.RUNNING;
		mIsValidSurface = true;
		mDrawFrameLogged = false;

		startTime = System.currentTimeMillis();
	}

	public void onPause() {
		Log.d(TAG, "EMGameLogic::onPause tid:" + Thread.currentThread().getId());
		mStatus = EMGameStatus.PAUSE;
	}

	public void onResume() {
		Log.d(TAG, "EMGameLogic::onResume tid:" + Thread.currentThread().getId());
		mStatus = EMGameStatus.RUNNING;
	}

	public void onSurfaceChanged(int width, int height) {
		Log.i(TAG, "EMGameLogic::onSurfaceChanged tid:" + Thread.currentThread().getId());
		RootActivity.nativeOnSurfaceChanged(width, height);
		mDrawFrameLogged = false;
	}

	public void onDrawFrame() {
		// Always update logic (native)
		RootActivity.nativeDrawIteration();
	}

	public void onSurfaceDestroyed() {
		Log.i(TAG, "EMGameLogic::onSurfaceDestroyed tid:" + Thread.currentThread().getId());
		mIsValidSurface = false;
		RootActivity.nativeOnSurfaceDestroyed();
	}

	public void onDestroy() {
		Log.d(TAG, "EMGameLogic::onDestroy tid:" + Thread.currentThread().getId());
	}

	/**
	 * Checks the activity's model string for either of two model codes; a true result is passed to
	 * native setup on the first surface.
	 */
	public boolean isLowPhone() {
		boolean result = false;
		if (mActivity.mModel.contains("SPH-M900") || mActivity.mModel.contains("GT-I5700")) { //Spica or Moment
			result = true;
			Log.e(TAG, "Samsung Spica or Moment Detected. No OpenGL ES 1.X allowed");
		}
		return result;
	}
}
