package com.daltaro.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.daltaro.library.inapp.BillingProcessor;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base activity of the game: owns the game logic, the GL view, the text input dialog, billing and
 * the Play Games client, and declares the methods bound by the native engine libbasketball3.
 */
public abstract class RootActivity extends Activity implements BillingProcessor.IBillingHandler {

	public static RootActivity sActivity;

	public String mModel;
	public IEMGLView mGLView;
	public EditText mTextInputWidget;
	public AlertDialog mTextInputDialog;
	public BillingProcessor mBp;

	private EMGameLogic mGameLogic;
	private GoogleApiClient mGamesClient;
	private View mWaitScreen;

	// Written on the UI thread, read by the renderer on the GL thread.
	private final AtomicBoolean mPaused = new AtomicBoolean(false);
	private final AtomicBoolean mResumed = new AtomicBoolean(false);

	public abstract boolean isFullVersion();

	public abstract void initAdsIfNeeded();

	public abstract float getOneDip();

	public abstract void initBilling();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mModel = Build.MODEL;
		mGameLogic = new EMGameLogic(this);
		mGamesClient = new GoogleApiClient(this);
	}

	/**
	 * Called at the end of the subclass's onCreate.
	 */
	protected void afterOnCreate() {
		initBilling();
		initAdsIfNeeded();
	}

	/**
	 * Shows the icon in the wait screen over the GL view until the first frame after a resume.
	 */
	protected void postCreate(int waitScreenId, int iconId) {
		mWaitScreen = findViewById(waitScreenId);
		((ImageView) mWaitScreen).setImageResource(iconId);
		mWaitScreen.setVisibility(View.VISIBLE);
	}

	public EMGameLogic getGameLogic() {
		return mGameLogic;
	}

	/**
	 * True while the activity is paused.
	 */
	public boolean checkPause() {
		return mPaused.get();
	}

	/**
	 * True once after each onResume; hides the wait screen.
	 */
	public boolean checkResume() {
		if (!mResumed.getAndSet(false)) {
			return false;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWaitScreen.setVisibility(View.GONE);
			}
		});
		return true;
	}

	/**
	 * Hides the system bars again, after an interstitial has closed.
	 */
	public void setUIVisibility() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	public GoogleApiClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public static boolean isSignedGooglePlay() {
		return sActivity.isSignedIn();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGamesClient.connect();
	}

	@Override
	protected void onStop() {
		mGamesClient.disconnect();
		super.onStop();
	}

	@Override
	protected void onPause() {
		mPaused.set(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mPaused.set(false);
		mResumed.set(true);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mGameLogic.onDestroy();
		super.onDestroy();
	}

	public static native void nativeEnvJ2C(String settingsPath, String externalPath, String apkPath, String extra);

	public static native void nativeSendInputText(String text);

	public static native void nativeSendEvent(EMEvent event);

	public static native void nativeOnSurfaceCreated(float dip, int glVersion, boolean fullVersion, boolean lowPhone);

	public static native void nativeOnSurfaceChanged(int width, int height);

	public static native void nativeDrawIteration();

	public static native void nativeOnSurfaceDestroyed();

	public static native void nativeTextureLoader();
}
