/*
 * Hosts a game drawn in an EMGLView, backed by a native library that is loaded when the class
 * loads. onCreate sets up a fullscreen landscape window, starts the helper libraries and ad
 * objects, and builds a text-input dialog. Key and touch input goes to the GL view first. The GL
 * view is resumed only when the activity is both resumed and focused. That check is made from
 * onResume or onWindowFocusChanged, and the first resume also initializes the view. Static methods
 * marked as JNI work through sActivity, which onCreate sets.
 */
package com.daltaro.basketball3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.debug.hv.ViewServer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.daltaro.library.DeviceUID;
import com.daltaro.library.EMExternalApplications;
import com.daltaro.library.EMFacebook;
import com.daltaro.library.EMGLView;
import com.daltaro.library.EMGPlus;
import com.daltaro.library.EMGoogleAnalytics;
import com.daltaro.library.EMPowerMgmt;
import com.daltaro.library.EMSystemInformation;
import com.daltaro.library.EMTwitter;
import com.daltaro.library.I18NEngine;
import com.daltaro.library.RootActivity;
import com.daltaro.library.SoundEngine;
import com.daltaro.library.StorageEngine;
import com.daltaro.library.Utils;
import com.daltaro.library.ads.AdApplovinFS;
import com.daltaro.library.ads.AdTapjoyFS;
import com.daltaro.library.inapp.BillingProcessor;

public class Basketball3Activity extends RootActivity {
	static {
		// Runs once when the class loads, before any instance exists, so the native methods this
		// class calls can be resolved.
		System.loadLibrary("basketball3");
	}

	public String mBoard;
	public String mDevice;

	protected String[] mAdditionalScopes;

	private AdApplovinFS _applovin;
	private AdTapjoyFS _tapjoy;

	protected static final String TAG = "daltaro";
	protected static final String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Stays true until the first resume action initializes the GL view. onDestroy sets it back to
	 * true.
	 */
	private boolean mFirstTime = true;
	/**
	 * Starts as true, so a focus gain that arrives before onResume does not start the GL view.
	 */
	private boolean mIsPaused = true;
	/**
	 * Starts as true, so the first onResume runs the resume action even before any focus callback.
	 */
	private boolean mIsFocused = true;

	/**
	 * Set in onCreate next to sActivity, so it holds the most recently created instance.
	 */
	protected static Basketball3Activity sBasketBall3Activity;

	private enum EBackKeyStatus {
		UP, DOWN
	}

	/**
	 * Set to DOWN when Back is pressed and reset to UP on each resume. A Back release whose press
	 * came before the resume is therefore not forwarded.
	 */
	private EBackKeyStatus mBackKeyStatus;

	// 0 means the GL view is running
	private int mMode;

	@Override
	public boolean isFullVersion() {
		// True only when the package name equals this string exactly, because compareTo returns 0
		// only for equal strings.
		return getPackageName().compareTo("com.daltaro.basketball3") == 0;
	}

	@Override
	public void initAdsIfNeeded() {
	}

	@Override
	public float getOneDip() {
		return getResources().getDimension(R.dimen.one_dp);
	}

	public static class XAPKFile {
		public boolean mIsMain;
		public int mFileVersion;
		public long mFileSize;
	}

	protected void setRequestedClients(int clients, String... additionalScopes) {
		mAdditionalScopes = additionalScopes;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// The static references are assigned before anything else, so static methods that read
		// sActivity see this instance.
		sActivity = this;
		sBasketBall3Activity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Android requires window features to be requested before content is set. Here the request
		// also comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		ViewServer.get(this).addWindow(this);

		((Basketball3App) getApplication())
				.getTracker(Basketball3App.TrackerName.APP_TRACKER);

		EMGoogleAnalytics.initialize(this);

		DeviceUID.createDeviceUID(this);

		EMPowerMgmt.attach(this);
		I18NEngine.attach(this);
		EMExternalApplications.attach(this);
		EMSystemInformation.attach(this);

		Log.i(TAG, "system locale: " + I18NEngine.getLocale());
		SoundEngine.init(this);
		EMSystemInformation.getUniqueID();

		// SENSOR_LANDSCAPE lets landscape flip with the device, but it exists only from API level
		// 9. Older versions fall back to fixed landscape.
		if (android.os.Build.VERSION.SDK_INT < 9) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		// The hardware volume keys, which onKeyDown passes on to the framework, then change the
		// music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Mode 0 routes touch events and the resume and pause actions to the GL view.
		mMode = 0;

		String extPath = StorageEngine.getExternalStoragePath(this);
		String settingsPath = StorageEngine.getInternalStoragePath(this);
		Log.i(TAG, "settingsPath: " + settingsPath);

		// Hands the storage paths and the APK path to nativeEnvJ2C. getAPKFileName returns null if
		// the lookup fails.
		nativeEnvJ2C(settingsPath, extPath, getAPKFileName(), "");
		mBoard = android.os.Build.BOARD;
		mDevice = android.os.Build.DEVICE;
		Log.i(TAG, "InitGL" + " BuildInformation board: " + mBoard + " model: "
				+ mModel + " device:" + mDevice);

		_applovin = new AdApplovinFS(this);
		_tapjoy = new AdTapjoyFS(this);

		setContentView(R.layout.main);

		postCreate(R.id.screen_wait, R.drawable.icon);

		// Has to come after setContentView, otherwise findViewById finds no view.
		mGLView = (EMGLView) findViewById(R.id.EMGLView);

		// //////////////////////////////////////////////////////////////
		// Initialization of the input text dialog
		// //////////////////////////////////////////////////////////////
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		mTextInputWidget = new EditText(this);
		mTextInputWidget.setHint("Please enter your username");

		builder.setTitle("Username");
		builder.setMessage("Please enter your username");
		// AlertDialog.Builder keeps only the last button set per role, so the "Ok" and "Cancel"
		// listeners below replace these two.
		builder.setPositiveButton("done", null);
		builder.setNegativeButton("cancel", null);
		builder.setView(mTextInputWidget);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// On Ok, the typed text is sent through nativeSendInputText. Cancel only closes
				// the dialog.
				RootActivity.nativeSendInputText(mTextInputWidget.getText()
						.toString());
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		mTextInputDialog = builder.create();

		EMFacebook.init(this, FACEBOOK_ID);
		EMTwitter.init(this);
		EMGPlus.init(this);

		if (isSignedIn()) {
			Log.i("LOLO", "on est signed");
		} else {
			Log.i("LOLO", "on n'est  pas signed");
		}

		afterOnCreate();
	}

	/**
	 * Called when a key was pressed down and not handled by any of the views
	 * inside of the activity. So, for example, key presses while the cursor is
	 * inside a TextView will not trigger the event (unless it is a navigation
	 * to another object) because TextView handles its own key presses.
	 * 
	 * This is called either by the current focused view, or by the first View
	 * which returns true to ViewGroup.onInterceptKeyEvent when the event is
	 * first dispatched to it.
	 * 
	 * Do not rely on this method as the lone way of processing keys. A better
	 * way is to implement dispatchKeyEvent for views.
	 * 
	 * Make sure, if you return true, that you do handle the event and it should
	 * not be passed on to the next handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so every key except Home and the volume keys is swallowed. That includes
		// Back, which never reaches the framework's default handling.
		boolean consumed = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mBackKeyStatus = EBackKeyStatus.DOWN;
		}

		// The GL view sees every key press, including those later passed to super.
		if (mGLView != null) {
			mGLView.onKey(keyCode, event, true);
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			consumed = super.onKeyDown(keyCode, event);
			break;
		default:
			break;
		}
		return consumed;
	}

	/**
	 * Called when a key was released and not handled by other inner views.
	 * 
	 * Same notes as for onKeyDown
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = true;
		Log.i(TAG, "EMGLView up " + keyCode + " " + event.getUnicodeChar());
		if (mGLView != null) {
			// Example: Back is pressed in another screen and released after this activity resumes.
			// The state is UP, so the GL view never gets the release.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& mBackKeyStatus == EBackKeyStatus.UP) {
				// Back released without a matching press: ignore it
			} else {
				mGLView.onKey(keyCode, event, false);
			}
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			consumed = super.onKeyUp(keyCode, event);
			break;
		default:
			break;
		}
		return consumed;
	}

	/**
	 * Dispatch onPause() to enabled components
	 */
	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		// Marked as paused first, so a focus gain arriving afterwards does not resume the GL view.
		mIsPaused = true;
		super.onPause();
		onPauseAction();
		Log.i(TAG, "End of onPause");
	}

	/**
	 * Dispatch onResume() to enabled components
	 */
	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		mBackKeyStatus = EBackKeyStatus.UP;
		mIsPaused = false;
		if (android.os.Build.VERSION.SDK_INT < 9) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
		ViewServer.get(this).setFocusedWindow(this);
		// If the window lacks focus (for example, a dialog is on top), the GL resume waits for
		// onWindowFocusChanged(true).
		if (mIsFocused)
			onResumeAction();
		Log.i(TAG, "End of onResume");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onFocusChanged: " + hasFocus);
		mIsFocused = hasFocus;
		// Resumes only when focus arrives while the activity is already resumed. Together with
		// onResume, this makes the resume action need both conditions.
		if (hasFocus && !mIsPaused) {
			onResumeAction();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onStart() {
		super.onStart();
		AdTapjoyFS.onStart(this);
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		AdTapjoyFS.onStop(this);
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	/**
	 * Dispatch onDestroy() to enabled components
	 */@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		// Once this is null, key and touch handling skip the GL view.
		mGLView = null;
		mFirstTime = true;
		super.onDestroy();
		ViewServer.get(this).removeWindow(this);
	}

	/**
	 * Touch events go to the GL view first; the activity gets them only when
	 * the GL view does not consume them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		// The GL view gets touches only in mode 0 and while it exists. Touches it does not consume
		// fall through to normal dispatch.
		if (mMode == 0 && mGLView != null) {
			consumed = mGLView.onDispatchTouchEvent(ev);
		}

		if (consumed == false) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	private void showNoSdcardPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Cannot be dismissed by Back or by tapping outside. OK closes the dialog and finishes the
		// activity.
		builder.setMessage("No Sdcard Available")
				.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
								Basketball3Activity.this.finish();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	public String getAPKFileName() {

		// Stays null if the package lookup throws, and callers receive that null.
		String pathName = null;
		PackageManager packMgmr = this.getPackageManager();
		try {
			ApplicationInfo appInfo = packMgmr.getApplicationInfo(
					getPackageName(), 0);
			pathName = appInfo.sourceDir;
		} catch (NameNotFoundException e) {
			Log.e(TAG, "Error when locating the apk filename");
		}
		return pathName;
	}

	@Override
	public void initBilling() {
		// The activity is passed twice, as the first and third constructor arguments.
		mBp = new BillingProcessor(
				this,
				"YOUR_GOOGLE_PLAY_LICENSE_KEY",
				this);
	}

	/*
	 * ASYNC FONCTION JNI
	 */
	public static void showInputText(final String text) {
		// The UI work is posted to the main thread, so the caller returns without waiting for the
		// dialog.
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				sActivity.mTextInputWidget.setText(text);
				sActivity.mTextInputDialog.show();

				// Open keyboard
				InputMethodManager imm = (InputMethodManager) sActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// toggleSoftInput flips the keyboard state, so hiding it first makes the toggle
				// open it.
				imm.hideSoftInputFromWindow(
						sActivity.mTextInputWidget.getWindowToken(), 0);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				sActivity.mTextInputWidget.requestFocus();
			}
		});
	}
	
	/*
	 * SYNC FONCTION JNI
	 */
	public static String getAndroidId() {
		return Utils.getAndroidID(sActivity);

	}

	/*
	 * SYNC FONCTION JNI
	 */
	public static void quit() {
		Log.i(TAG, "ask to quit this application step 1");
		// finish is posted to the main thread, so this method returns before the activity
		// finishes.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "ask to quit this application step 2");
				sActivity.finish();
			}
		});
	}

	/*
	 * SYNC FONCTION JNI
	 */
	public static boolean isMultitouchAvailable() {
		boolean hasFeature = sActivity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		// Only the missing-feature case is logged. The result is returned either way.
		if (hasFeature == false) {
			Log.e(TAG, "Feature FEATURE_TOUCHSCREEN_MULTITOUCH not available");
		}

		return hasFeature;

	}

	/*
	 * SYNC FONCTION JNI
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) sActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which is reported as false.
		if (netInfo == null) {
			return false;
		}
		return netInfo.isAvailable();
	}

	public void onResumeAction() {
		Log.i(TAG, "onResumeAction");
		// The GL view is initialized on the first resume in mode 0 only, then resumed on every
		// call in mode 0.
		if (mFirstTime && mMode == 0) {
			mFirstTime = false;
			mGLView.initialize(this);
		}

		if (mMode == 0) {
			mGLView.onResume();
		}

	}

	public void onPauseAction() {
		Log.i(TAG, "onPauseAction");
		// Outside mode 0, neither the GL view nor the music is paused.
		if (mMode == 0) {
			mGLView.onPause();
			SoundEngine.stopMusic();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
