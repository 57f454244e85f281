/*
 * Shares a fixed feed story through the Facebook SDK, with a description the caller sets. init
 * must run before anything else: it stores the activity, client and permissions, creates a Handler
 * and registers one SessionListener with SessionEvents for login and logout events. connexion
 * posts right away when the session is valid; otherwise it starts authorization, and
 * LoginDialogListener posts after success or reports the failure to SessionEvents.
 */
package com.daltaro.library.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class Login {

    private Handler mHandler;
    private Activity mActivity;
    private Facebook mFb;
    private String [] mPermissions;
    private String  mMessage;
    private SessionListener mSessionListener = new SessionListener();
    private static final String TAG = "studio-facebook";
    
    /**
     * Methods
     */
    
    public void init (Activity activity,Facebook fb, String [] permissions){
        this.mActivity = activity;
        this.mFb = fb;
        this.mPermissions = permissions;
        // The Handler binds to the looper of the thread that calls init, which is where
        // LogoutRequestListener later delivers logout completion.
        this.mHandler = new Handler();
        this.mMessage = "";
        SessionEvents.addAuthListener(mSessionListener);
        SessionEvents.addLogoutListener(mSessionListener);
    }
    
    public void connexion (){
        if (mFb.isSessionValid()){
            Log.i(TAG, "logged");
            sendMessage ();
        }else {
            Log.i(TAG, "try to log");
            // Nothing is posted here; the result arrives in LoginDialogListener, which calls
            // sendMessage only from onComplete.
            mFb.authorize(mActivity, mPermissions, new LoginDialogListener());
        }
    
    }
    
    public void setMessage (String msg){
        mMessage = msg;
    }
    public void sendMessage (){
        Bundle params = new Bundle();
        params.putString("picture", "http://i.imgur.com/dZjRqKM.png");
        params.putString("caption", "Tip-Off 2");
        // This is the only caller-supplied field, so setMessage must come before connexion for the
        // text to appear.
        params.putString("description", mMessage);
        params.putString("name", "Tip-Off 2");
        params.putString("link", "http://www.studio.example/tipoff2");
        // Completion is only logged; the dialog's outcome is not reported back to the caller.
        mFb.dialog(mActivity, "stream.publish", 
                params, new BaseDialogListener (){
                    @Override
                    public void onComplete(Bundle values) {
                        Log.i(TAG,"Message posted");
                    }
                });
    }
    
    
    /**
     * Classes
     */
    
    //SessionListener
    private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

        public void onAuthSucceed() {
            SessionStore.save(mFb, mActivity);
        }

        public void onAuthFail(String error) {   }

        public void onLogoutBegin() {    }
        

        public void onLogoutFinish() {
            SessionStore.clear(mActivity);
        }
    }
    
    private final class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {
            SessionEvents.onLoginSuccess();
            // Success is broadcast first, then the story is posted, so one connexion call both
            // logs in and shares.
            sendMessage();
        }

        public void onFacebookError(FacebookError error) {
            SessionEvents.onLoginError(error.getMessage());
        }
        
        public void onError(DialogError error) {
            SessionEvents.onLoginError(error.getMessage());
        }
        
        public void onCancel() {
            // Cancellation is reported as a login error with fixed text, so listeners receive it
            // like any other failure.
            SessionEvents.onLoginError("Action Canceled");
        }
    }
    
    private class LogoutRequestListener extends BaseRequestListener {
        public void onComplete(String response, final Object state) {
            
            mHandler.post(new Runnable() {

                public void run() {
                    // callback should be run in the original thread, 
                    // not the background thread
                    SessionEvents.onLogoutFinish();
                }
            });
        }
    }

}
