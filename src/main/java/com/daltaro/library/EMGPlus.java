/*
 * Offers static Google Play helpers bound to one activity set by init. sendMessageWithURL opens a
 * plain-text share dialog on the UI thread. saveData and loadData use the AppState API, always on
 * state slot 1, and act only when an activity is set and RootActivity reports a Google Play
 * sign-in.
 */
package com.daltaro.library;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.plus.PlusShare;

public class EMGPlus {
	
    private static final String TAG = "daltaro-gplus";
  
    private static RootActivity sActivity = null;
    
    public static void init(RootActivity activity)
    {
    	sActivity = activity;
    }
      
    /**
     * Logs and returns when init has not run. Otherwise the share intent is built and started on
     * the UI thread with request code 0.
     */
    public static void sendMessageWithURL(final String message, final String url)
    {
    	if(sActivity == null)
    	{
    		Log.e(TAG, "sActivity not found");
    	}
    	else 
    	{
    		Runnable runnable = new Runnable() {
                public void run() 
                {
                	Intent shareIntent = new PlusShare.Builder(sActivity).setType("text/plain").setText(message).setContentUrl(Uri.parse(url)).getIntent();
                	sActivity.startActivityForResult(shareIntent, 0);	
		}
    		};
                sActivity.runOnUiThread(runnable);
    	}
    }
    
    //All the functions below use the AppState api.
    
    public static void saveData(String data)
    {
    	//save only if we are signed in
    	if(sActivity != null && RootActivity.isSignedGooglePlay())
    	{
    		// The string is encoded with the platform default charset, and that byte array
    		// overwrites state slot 1.
    		AppStateManager.update(sActivity.getGamesClient(), 1, data.getBytes());
    	}
    }
    
    public static void loadData(String data)
    {
    	//load only if we are signed in
    	if(sActivity != null && RootActivity.isSignedGooglePlay())
    	{
    		// Requests slot 1; no data is handed back to the caller here.
    		AppStateManager.load(sActivity.getGamesClient(), 1);
    	}
    }
}
