/*
 * Checks AdTapjoyFS against the Tapjoy classes: a connect that fails on an empty key, placements
 * held in 32 numbered slots that report their events to the engine log, and coins, tracking and
 * activity lifecycle passed on to Tapjoy.
 */
package com.daltaro.library.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltaro.basketball3.Basketball3Activity;
import com.daltaro.library.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdTapjoyFSTest {

	private final ActivityController<Basketball3Activity> controller = Robolectric.buildActivity(Basketball3Activity.class).setup();

	@Test
	public void emptyKeyFailsToConnectAndKeepsCallsOut() {
		AdTapjoyFS.sinit("", "sender");
		// With the connect failed, placements give -1, and show, coins and user level reach
		// neither the engine nor Tapjoy's log, which holds only what was logged before.
		assertEquals(0, AdTapjoyFS.sgetState());
		assertEquals(-1, AdTapjoyFS.susePlacement("level_end", 7));
		AdTapjoyFS.sshow(0);
		AdTapjoyFS.sgetCoins();
		AdTapjoyFS.ssetUserLevel(3);
		assertTrue(Logs.of(Logs.ENGINE, "nativeDirectPlayEvent").isEmpty());
		assertTrue(Logs.of(Logs.ENGINE, "nativeTapJoyGetPoints").isEmpty());
		assertEquals(Arrays.asList("activity start", "GCM sender sender"), Logs.of("tapjoy-stub"));
	}

	@Test
	public void placementsReportToEngineAndFreeTheirSlots() {
		AdTapjoyFS.sinit("key", "sender");
		assertEquals(1, AdTapjoyFS.sgetState());
		assertEquals(0, AdTapjoyFS.susePlacement("level_end", 7));
		assertEquals(1, AdTapjoyFS.susePlacement("bonus", 8));
		AdTapjoyFS.sshow(0);
		AdTapjoyFS.sfree(1);
		AdTapjoyFS.sshow(1);
		// Each placement logs two events for its uid when taken, showing slot 0 logs two more for
		// uid 7, and showing freed slot 1 logs a lone event 0 for uid 8.
		assertEquals(Arrays.asList("nativeDirectPlayEvent uid=7 event=23", "nativeDirectPlayEvent uid=7 event=24",
				"nativeDirectPlayEvent uid=8 event=23", "nativeDirectPlayEvent uid=8 event=24",
				"nativeDirectPlayEvent uid=7 event=25", "nativeDirectPlayEvent uid=7 event=26",
				"nativeDirectPlayEvent uid=8 event=0"), Logs.of(Logs.ENGINE, "nativeDirectPlayEvent"));

		// All 32 slots come back in order, slot 0 included, so a shown placement frees its slot; a
		// 33rd call gives -1.
		for (int slot = 0; slot < 32; slot++) {
			assertEquals(slot, AdTapjoyFS.susePlacement("slot", slot));
		}
		assertEquals(-1, AdTapjoyFS.susePlacement("full", 99));
	}

	@Test
	public void coinsTrackingAndLifecycleReachTapjoy() {
		AdTapjoyFS.sinit("key", "sender");
		AdTapjoyFS.sgetCoins();
		AdTapjoyFS.ssetUserLevel(4);
		AdTapjoyFS.strackEventS("shot", "game", 2);
		AdTapjoyFS.strackEventL("game", "win", "w1", "final", 5);
		// This overload is logged with USD as currency code, which AdTapjoyFS supplies.
		AdTapjoyFS.strackPurchase("coins", 0.99, "spring");
		AdTapjoyFS.strackPurchase2("coins", "t1", "r1", "spring");
		controller.pause().stop();
		assertEquals(Arrays.asList("nativeTapJoyGetPoints 0"), Logs.of(Logs.ENGINE, "nativeTapJoy"));
		assertEquals(Arrays.asList("activity start", "GCM sender sender", "user level 4", "event shot game 2",
				"event game win w1 final 5", "purchase coins 0.99 USD spring", "purchase coins t1 r1 spring", "activity stop"),
				Logs.of("tapjoy-stub"));
	}
}
