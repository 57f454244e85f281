/*
 * Wraps the AppLovin SDK for interstitial ads behind static methods that act on the most recently
 * constructed instance. A caller constructs the object, calls sinit(), then preloads and shows
 * once sgetState() reports 1. Each SDK call is posted to the activity's UI thread, so state
 * changes land after the calling method returns. Load progress is kept in _loaded and display
 * progress in _shown, and both are updated by the SDK listener callbacks that this same object
 * implements. Before an instance exists or is initialized, the query wrappers fall back to 0 or
 * true.
 */
package com.daltaro.library.ads;

import android.util.Log;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.daltaro.library.RootActivity;

//------------------------------------
// Wrapper for AppLovin AdServer
// 
public class AdApplovinFS implements AppLovinAdLoadListener, AppLovinAdDisplayListener {

	private static final String TAG = "daltaro-applovin AdMgr";
	private static final boolean DEBUG = true;

	/**
	 * Set by the constructor; every static wrapper reads it, and it is the listener handed to the
	 * SDK.
	 */
	private static AdApplovinFS sInstance = null;
	private RootActivity _activity;

	private AppLovinSdk _sdk;
	private AppLovinAdService _adService;
	private AppLovinAdView  _adView;
	/**
	 * Starts at 2 and becomes 1 only when the runnable posted by init() has run, so wrappers
	 * called right after sinit() still see 2 and do nothing.
	 */
	private int _initialized = 0x2; // 1 once the SDK is initialized
	/**
	 * Read by show(), which displays only when this is 1; init() and preload() reset it to 2,
	 * adReceived sets 1 and failedToReceiveAd sets 0.
	 */
	private int _loaded = 0x2;
	/**
	 * False from show() until the dialog's hidden callback, so callers can poll hasShown() to wait
	 * for the ad to finish.
	 */
	private volatile boolean _shown = true;

    /**
     * Does nothing until a constructor has set sInstance.
     */
    public static void sinit() {
        if (sInstance != null)  { 
            sInstance.init();
        }
    }

    public static int sgetState() {
        return (sInstance != null) ? sInstance.getState() : 0;
    }

    public static void spreload() {
        if (sInstance != null && sInstance.getState() == 1) { 
            sInstance.preload();
        }
    }

    public static int sisLoaded() {
        return (sInstance != null && sInstance.getState() == 1) ? sInstance.isLoaded() : 0;
    }

    public static void sshow() {
        if (sInstance != null && sInstance.getState() == 1) {
            sInstance.show();
        }
    }

    public static boolean shasShown() {
        // Returning true when no usable instance exists lets a caller that polls for the ad to
        // finish stop at once instead of waiting.
        return (sInstance != null && sInstance.getState() == 1) ? sInstance.hasShown() : true;
    }

    //------------------------------------------------------------------------

	public AdApplovinFS(RootActivity activity) {
		sInstance = this;
		_activity = activity;
	}

	/**
	 * SDK setup happens inside the posted runnable, so this returns before the state becomes 1.
	 */
	void init() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
		        AppLovinSdk.initializeSdk(_activity);
		        _sdk = AppLovinSdk.getInstance(_activity);
				_adService = AppLovinSdk.getInstance(_activity).getAdService();
				_initialized = 1;
				_loaded = 2;

				_adView = new AppLovinAdView(_sdk, AppLovinAdSize.INTERSTITIAL, _activity);

				_adView.setAdLoadListener( sInstance );
				_adView.setAdDisplayListener( sInstance );
			}
		});
	}

	int getState() {
		if (DEBUG) Log.e(TAG, "AdMgr AdTapjoyFS::getState " + _initialized);
		return _initialized;
	}

	int isLoaded() {
		return _loaded;
	}

	boolean hasShown() {
		return _shown;
	}

	public void preload() {
		// Reset before the request is posted, so isLoaded() reports 2 rather than a stale 1 or 0
		// until a load callback answers.
		_loaded = 2;
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				_adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, AdApplovinFS.sInstance);
			}
		});
      }	

    public void show() {
		if (_loaded == 1) { // ready for show
			// Cleared on the calling thread rather than inside the runnable, so there is no gap in
			// which a poll would still see true.
			_shown = false;
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create( _sdk, _activity );
					// The dialog's display callbacks come back to this object, which is how
					// adHidden ends the wait.
					adDialog.setAdDisplayListener(AdApplovinFS.sInstance);
					adDialog.show();
				}
			});
		} else {
			Log.i(TAG, "no Interstitial preloaded");
		}
	}

	//-----------------------------
	// Event recieved from AppLovin servers
	// 
	@Override
	public void adReceived(AppLovinAd appLovinAd){
		Log.i(TAG, "applovin Interstitial preloaded");
		_loaded = 1;
	}
			
	@Override
	public void failedToReceiveAd(int error){
		Log.i(TAG, "Error applovin Interstitial: " + error);
		_loaded = 0;
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		Log.i(TAG, "applovin Interstitial adDisplayed");
		_shown = false;
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		Log.i(TAG, "applovin Interstitial adHidden");
		// Only adHidden ends the showing state: hasShown() turns true once the ad is closed.
		_shown = true;
		_activity.setUIVisibility();
	}
}
