/*
 * Keeps the screen on while the app asks for it, and lets it turn off after a period with no
 * checkpoint. lockScreen sets the keep-on window flag and restarts the timer; checkTimeout clears
 * the flag once more than TIMEOUT ms have passed since the last checkPoint. attach must come
 * first, or lockScreen and unlockScreen dereference a null activity.
 */
package com.daltaro.library;

import android.util.Log;
import android.view.WindowManager;

import java.util.Date;

public class EMPowerMgmt {
    private static final String  TAG = "daltaro-lib";
    private static RootActivity sActivity = null;

    private static Date sLastCheck = new Date();

    // Timeout de la power mgmt en millisecondes.
    public static long TIMEOUT = 1000 * 90;

    public static void attach(RootActivity activity){
        sActivity = activity;
    }

    public  static void lockScreen() {
        // Window flags are changed on the UI thread, so the flag is set some time after this
        // method returns.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        checkPoint();
    }

	public  static void unlockScreen() {
        if(check()) {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

	/**
	 * Always true, so unlockScreen clears the flag on every call.
	 */
	public static boolean check() {
        return true;
	}

	public static void checkTimeout() {
        // With the default TIMEOUT, a checkpoint at t and a call at t+91 s give diff 91 000 > 90
        // 000, so the screen unlocks and the timer restarts; at exactly 90 000 nothing happens.
        long diff = new Date().getTime() - sLastCheck.getTime();
        if(diff>TIMEOUT){
            Log.i(TAG, "EMPowerMgmt Timeout");
            // Timeout occurs. Unlock the screen and reset the checkpoint.
            unlockScreen();
            checkPoint();
        }
	}

	public static void checkPoint() {
        sLastCheck = new Date();
	}
}
