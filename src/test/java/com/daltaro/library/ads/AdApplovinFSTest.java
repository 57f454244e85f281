/*
 * Checks that AdApplovinFS shows an interstitial only after sinit and a preload, that showing runs
 * on the main looper, and that the activity is full screen again once the ad is hidden.
 */
package com.daltaro.library.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.daltaro.basketball3.Basketball3Activity;
import com.daltaro.library.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdApplovinFSTest {

	private static final String TAG = "daltaro-applovin AdMgr";

	@Test
	public void interstitialShowsOnlyAfterPreloadAndRestoresFullScreen() throws InterruptedException {
		Basketball3Activity activity = Robolectric.buildActivity(Basketball3Activity.class).setup().get();
		assertEquals(2, AdApplovinFS.sgetState());
		// A preload before sinit loads nothing.
		AdApplovinFS.spreload();
		assertEquals(0, AdApplovinFS.sisLoaded());

		AdApplovinFS.sinit();
		assertEquals(1, AdApplovinFS.sgetState());
		assertEquals(2, AdApplovinFS.sisLoaded());
		// With nothing preloaded, sshow only logs; no ad is displayed.
		AdApplovinFS.sshow();
		assertTrue(Logs.of(TAG).contains("no Interstitial preloaded"));
		assertFalse(Logs.of(TAG).contains("applovin Interstitial adDisplayed"));

		// The AppLovin ad service here delivers an ad at once, so one preload is enough.
		AdApplovinFS.spreload();
		assertEquals(1, AdApplovinFS.sisLoaded());
		// The engine shows the ad from its own thread and polls until the ad is closed.
		Thread engine = new Thread(AdApplovinFS::sshow);
		engine.start();
		engine.join();
		// sshow has returned on its thread, yet nothing is shown until the main looper runs the
		// posted work.
		assertFalse(AdApplovinFS.shasShown());
		// That task displays the ad, which posts adHidden as a further task; idle runs it, and
		// only then does shasShown turn true.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(Logs.of(TAG).contains("applovin Interstitial adDisplayed"));
		assertFalse(AdApplovinFS.shasShown());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdApplovinFS.shasShown());
		List<String> logged = Logs.of(TAG);
		assertTrue(logged.indexOf("applovin Interstitial adDisplayed") < logged.indexOf("applovin Interstitial adHidden"));
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
	}
}
