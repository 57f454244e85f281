/*
 * Wraps the Facebook Android SDK as static state shared by the whole application. init must run
 * first: it builds the Facebook object and its async runner from the app id, restores a saved
 * session for the activity and registers listeners that only log auth and logout results. It also
 * prepares a Login helper with publish and read permissions. sendMessage later hands a message to
 * that helper on the UI thread, and isFacebookAvailable checks whether the Facebook app package is
 * installed.
 */
package com.daltaro.library;

import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.daltaro.library.facebook.BaseRequestListener;
import com.daltaro.library.facebook.Login;
import com.daltaro.library.facebook.SessionEvents;
import com.daltaro.library.facebook.SessionStore;

public class EMFacebook {
	
    private static final String TAG = "daltaro-facebook";
    
    /*
     *  Callback for the facebook request
     */
    public static class PostRequestListener extends BaseRequestListener {
        /**
         * Only logs that the post completed; the response and state arguments are not read.
         */
        public void onComplete(final String response, final Object state) {
        	Log.i(TAG, "posted");
        }
    }

    /*
     * The Callback for notifying the application when authorization succeeds or
     * fails.
     */

    public static class SampleAuthListener implements SessionEvents.AuthListener {

        @Override
        public void onAuthSucceed() {
        	Log.i(TAG, "You have logged in! ");
        }

        @Override
        public void onAuthFail(String error) {
        	Log.i(TAG, "Login Failed: " + error);
        }
    }

    /*
     * The Callback for notifying the application when log out starts and ends.
     */
    public static class SampleLogoutListener implements SessionEvents.LogoutListener {
        @Override
        public void onLogoutBegin() {
        	Log.i(TAG, "Logging out...");
        }

        @Override
        public void onLogoutFinish() {
        	Log.i(TAG, "You have logged out! ");
        }
    }

    private static Facebook sFacebook;
    private static String sFacebookId;
    private static Login sLogin;
    private static AsyncFacebookRunner sAsyncRunner;
    private static RootActivity sActivity = null;
    
    /**
     * Each call replaces all static fields and registers one more pair of session listeners.
     */
    public static void init(RootActivity activity, String facebookId)
    {
    	sActivity = activity;
    	sFacebookId = facebookId;
    	/*
         * Create the Facebook Object using the app id.
         */
    	sFacebook = new Facebook(sFacebookId);
        sAsyncRunner = new AsyncFacebookRunner(sFacebook);

        /*
         * Restore the saved session.
         */
        SessionStore.restore(sFacebook, sActivity);

        /*
         * Register the SessionEvent listeners to process the Authorization results.
         */

        SessionEvents.addAuthListener(new SampleAuthListener());
        SessionEvents.addLogoutListener(new SampleLogoutListener());

        sLogin = new Login();
        sLogin.init(sActivity, sFacebook, new String[]{
                "publish_stream", "read_stream", "offline_access"
        });
    }
    
    public static Facebook getFacebook()
    {
    	return sFacebook;
    }
    
    /**
     * Returns false when init has not run yet, and otherwise true only if the package manager
     * finds the Facebook app installed.
     */
    public static boolean isFacebookAvailable() 
    {
    	if(sActivity == null)
    	{
    		Log.e(TAG, "sActivity not found");
    		return false;
    	}
       try {
    	   
           // getApplicationInfo throws NameNotFoundException when the package is absent, which
           // becomes false below.
           sActivity.getPackageManager().getApplicationInfo("com.facebook.android", 0 );
       } catch( PackageManager.NameNotFoundException e ) {
           return false;
       }
       return true;
    }
    
    /**
     * Does nothing but log when init has not run. Otherwise the message is set on the Login helper
     * and the connection is started in that order, inside a Runnable posted to the activity's UI
     * thread.
     */
    public static void sendMessage(final String comment)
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
                	sLogin.setMessage(comment);
			sLogin.connexion();
		}
    		};
                sActivity.runOnUiThread(runnable);
    	}
    }
}
