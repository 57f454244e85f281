/*
 * Checks that EMPowerMgmt keeps the screen on through the window's FLAG_KEEP_SCREEN_ON, until
 * unlocked or until TIMEOUT passes.
 */
package com.daltaro.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EMPowerMgmtTest {

	private final Basketball3Activity activity = Robolectric.buildActivity(Basketball3Activity.class).setup().get();

	private boolean screenKeptOn() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void screenStaysOnUntilUnlockedOrTimedOut() throws Exception {
		EMPowerMgmt.lockScreen();
		assertTrue(screenKeptOn());
		EMPowerMgmt.unlockScreen();
		assertFalse(screenKeptOn());

		long timeout = EMPowerMgmt.TIMEOUT;
		// TIMEOUT is a static shared by all tests, so it is shortened here and restored in
		// finally. Its unit matches the 400 ms sleep, which outlasts it.
		EMPowerMgmt.TIMEOUT = 300;
		try {
			EMPowerMgmt.lockScreen();
			// Checked right away, the lock has not timed out yet.
			EMPowerMgmt.checkTimeout();
			assertTrue(screenKeptOn());
			Thread.sleep(400);
			// After 400 ms, more than 300 have passed, so the flag is cleared.
			EMPowerMgmt.checkTimeout();
			assertFalse(screenKeptOn());
		} finally {
			EMPowerMgmt.TIMEOUT = timeout;
		}
	}
}
