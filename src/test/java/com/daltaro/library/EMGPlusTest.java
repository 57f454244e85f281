/*
 * Checks EMGPlus sharing and saved-game access on slot 1, using a fresh, set-up activity for each
 * test.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EMGPlusTest {

	private final ActivityController<Basketball3Activity> controller = Robolectric.buildActivity(Basketball3Activity.class).setup();

	@Test
	public void shareStartsSendIntentWithTextAndUrl() {
		EMGPlus.sendMessageWithURL("Beat my score", "http://example.com/b3");
		// Started for a result, with request code 0.
		ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(Intent.ACTION_SEND, started.intent.getAction());
		assertEquals("text/plain", started.intent.getType());
		// The text is the message, a space, then the URL.
		assertEquals("Beat my score http://example.com/b3", started.intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saveAndLoadReachSlotOneOnlyWhenSignedIn() {
		EMGPlus.saveData("level=3");
		EMGPlus.loadData("");
		// Stopping the activity disconnects the games client, so the save and load after it reach
		// no slot.
		controller.pause().stop();
		EMGPlus.saveData("level=4");
		EMGPlus.loadData("");
		// Only the first save and load, made while signed in, reach slot 1; the load returns the
		// saved "level=3".
		assertEquals(Arrays.asList("local player signed in", "AppState update slot 1: level=3", "AppState load slot 1: level=3",
				"local player signed out"), Logs.of("gms-stub"));
	}
}
