/*
 * Checks DateEngine's UTC conversions in a fixed default time zone, and the eviction order of
 * EMLRUCache.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateEngineTest {

	@Test
	public void convertsUtcDatesAndReportsUnparsableOnes() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is pinned for a predictable local result and
		// restored in finally, so other tests are not affected.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
		try {
			assertEquals(1394029800, DateEngine.convertDateUTCToSeconds("2014-03-05 14:30:00 UTC"));
			// A repeated call gives the same seconds, so nothing carries over between calls.
			assertEquals(1394029800, DateEngine.convertDateUTCToSeconds("2014-03-05 14:30:00 UTC"));
			// 14:30 UTC shows as 15:30, one hour ahead in GMT+01:00, written day then abbreviated
			// month.
			assertEquals("05-Mar 15:30", DateEngine.convertDateUTCToLocal("2014-03-05 14:30:00 UTC"));
		} finally {
			TimeZone.setDefault(zone);
		}
		// An unparsable input yields -1 for seconds, and the exception's text for the local form.
		assertEquals(-1, DateEngine.convertDateUTCToSeconds("yesterday"));
		assertTrue(DateEngine.convertDateUTCToLocal("yesterday").startsWith("java.text.ParseException"));
	}

	@Test
	public void cacheDropsLeastRecentlyUsed() {
		EMLRUCache<String, Integer> cache = new EMLRUCache<String, Integer>(2);
		cache.put("a", 1);
		cache.put("b", 2);
		// Reading "a" makes it most recent, so "b" is the eldest when "c" raises the size to 3,
		// above the capacity of 2.
		cache.get("a");
		cache.put("c", 3);
		assertNull(cache.get("b"));
		assertEquals(Integer.valueOf(1), cache.get("a"));
		assertEquals(Integer.valueOf(3), cache.get("c"));
	}
}
