/*
 * Checks EMFacebook's login-then-post flow, session reuse across restarts, and when Facebook
 * counts as available, through log lines grouped by tag.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EMFacebookTest {

	@Test
	public void firstMessageLogsInAndSavesSessionLaterOnesPostStraightAway() {
		// The game is started twice; only the second start's listeners hear the login.
		Robolectric.buildActivity(Basketball3Activity.class).setup();
		Robolectric.buildActivity(Basketball3Activity.class).setup();
		assertFalse(EMFacebook.getFacebook().isSessionValid());
		// With no valid session, the first message first logs in, then posts.
		EMFacebook.sendMessage("I scored");
		assertEquals(Arrays.asList("try to log", "Message posted"), Logs.of("studio-facebook"));
		assertEquals(Arrays.asList("You have logged in! "), Logs.of("daltaro-facebook"));
		// The app is authorized once, with three permissions, and the message is published as a
		// stream post.
		assertEquals(Arrays.asList("app YOUR_FACEBOOK_APP_ID authorized for 3 permissions", "stream.publish: I scored"),
				Logs.of("facebook-stub"));

		// A restart restores the saved session.
		ShadowLog.clear();
		Robolectric.buildActivity(Basketball3Activity.class).setup();
		// The third start restores the session that the login saved through SessionStore.
		assertTrue(EMFacebook.getFacebook().isSessionValid());
		EMFacebook.sendMessage("Again");
		// With the session valid, there is no login step, only the post.
		assertEquals(Arrays.asList("logged", "Message posted"), Logs.of("studio-facebook"));
		assertEquals(Arrays.asList("stream.publish: Again"), Logs.of("facebook-stub"));
	}

	@Test
	public void availableOnlyOnceInitedAndInstalled() throws Exception {
		Basketball3Activity activity = Robolectric.buildActivity(Basketball3Activity.class).setup().get();
		// Inited but not installed: unavailable until the package manager knows the Facebook
		// package.
		assertFalse(EMFacebook.isFacebookAvailable());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.android";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertTrue(EMFacebook.isFacebookAvailable());

		Field initedWith = EMFacebook.class.getDeclaredField("sActivity");
		initedWith.setAccessible(true);
		// Clears the static activity by reflection, undoing init while the package stays
		// installed.
		initedWith.set(null, null);
		assertFalse(EMFacebook.isFacebookAvailable());
		EMFacebook.sendMessage("Not sent");
		assertEquals(Arrays.asList("sActivity not found", "sActivity not found"), Logs.of("daltaro-facebook"));
		// Nothing reaches Facebook; the two calls after the reset only log that no activity is
		// set.
		assertTrue(Logs.of("facebook-stub").isEmpty());
	}
}
