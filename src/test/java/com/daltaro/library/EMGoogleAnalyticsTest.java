/*
 * Checks that game events reach the app's single tracker, and that the activity's start and stop
 * are reported around them.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.daltaro.basketball3.Basketball3Activity;
import com.daltaro.basketball3.Basketball3App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EMGoogleAnalyticsTest {

	@Test
	public void eventsGoThroughTheAppTrackerAndActivityIsReported() {
		ActivityController<Basketball3Activity> controller = Robolectric.buildActivity(Basketball3Activity.class).setup();
		Basketball3App app = (Basketball3App) controller.get().getApplication();
		// Repeated lookups return the same tracker.
		assertSame(app.getTracker(Basketball3App.TrackerName.APP_TRACKER), app.getTracker(Basketball3App.TrackerName.APP_TRACKER));

		// An empty label is left out of the hit, while the value 3 is sent.
		EMGoogleAnalytics.logEvent("game", "shot", "", 3);
		// The three-argument form sends a label and no value.
		EMGoogleAnalytics.logEvent("game", "win", "level1");
		controller.pause().stop();

		// The setup's start and the controller's stop bracket the two event hits, in call order.
		assertEquals(Arrays.asList("activity start: Basketball3Activity",
				"hit to YOUR_GOOGLE_ANALYTICS_PROPERTY_ID: {category=game, action=shot, value=3}",
				"hit to YOUR_GOOGLE_ANALYTICS_PROPERTY_ID: {category=game, action=win, label=level1}",
				"activity stop: Basketball3Activity"), Logs.of("analytics-stub"));
	}
}
