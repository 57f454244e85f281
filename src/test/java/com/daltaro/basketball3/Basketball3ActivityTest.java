/*
 * Robolectric tests of the game activity's launch, its text-input dialog, key forwarding and the
 * static queries the engine makes. Engine calls are checked through the lines Logs.of(Logs.ENGINE)
 * returns, one per call, so asserts compare whole lines or count lines with a prefix.
 */
package com.daltaro.basketball3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.daltaro.library.EMGLView;
import com.daltaro.library.EMRenderer;
import com.daltaro.library.I18NEngine;
import com.daltaro.library.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Basketball3ActivityTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own activity, already created,
	 * started and resumed by setup.
	 */
	private final ActivityController<Basketball3Activity> controller = Robolectric.buildActivity(Basketball3Activity.class).setup();
	private final Basketball3Activity activity = controller.get();

	@Test
	public void launchHandsPathsToEngineAndShowsWaitScreen() {
		assertTrue(activity.getApplication() instanceof Basketball3App);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(activity.getResources().getConfiguration().locale.toString(), I18NEngine.getLocale());
		assertNotNull(activity.mBp);

		// The logged line must match in full, so the external path needs its trailing slash, and
		// extra must be empty at the end of the line.
		String external = Environment.getExternalStorageDirectory() + "/Android/data/com.daltaro.basketball3/files/";
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeEnvJ2C settings=" + activity.getFilesDir().getAbsolutePath()
				+ " external=" + external + " apk=" + activity.getApplicationInfo().sourceDir + " extra="));

		View wait = activity.findViewById(R.id.screen_wait);
		assertEquals(View.VISIBLE, wait.getVisibility());
		// postCreate put the icon into the wait screen; it stays visible because no frame has yet
		// run checkResume.
		assertEquals(R.drawable.icon, shadowOf(((android.widget.ImageView) wait).getDrawable()).getCreatedFromResId());
		// WHEN_DIRTY means the view draws only when a render is requested, not continuously.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, ((EMGLView) activity.mGLView).getRenderMode());
	}

	@Test
	public void textInputOkSendsEditedTextCancelSendsNothing() {
		// Static call: it opens the dialog on the current activity, pre-filled with the given
		// text.
		Basketball3Activity.showInputText("bob");
		assertTrue(activity.mTextInputDialog.isShowing());
		assertEquals("bob", activity.mTextInputWidget.getText().toString());
		activity.mTextInputWidget.setText("alice");
		activity.mTextInputDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posted before the next dialog opens.
		shadowOf(Looper.getMainLooper()).idle();

		Basketball3Activity.showInputText("carol");
		activity.mTextInputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.mTextInputDialog.isShowing());
		// Exactly one send, carrying the edited "alice" rather than the initial "bob": the Cancel
		// on the "carol" dialog sent nothing.
		assertEquals(1, Logs.of(Logs.ENGINE, "nativeSendInputText").size());
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeSendInputText alice"));
	}

	@Test
	public void keysReachEngineExceptStaleBackRelease() {
		// Robolectric has no GL thread, so the test builds the renderer and draws frames by hand.
		EMRenderer renderer = new EMRenderer(activity, activity.mGLView, null);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Volume keys go on to the system, which leaves them unhandled here.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// This Back press starts before the pause and resume, and its release comes after them.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().resume();
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		renderer.onDrawFrame(null);

		List<String> received = Logs.of(Logs.ENGINE);
		// Keycode 29 is KEYCODE_A and 97 is its character 'a'; pressed is 1 for down and 0 for up.
		assertTrue(received.contains("nativeSendEvent key keycode=29 char=97 pressed=1 alt=0 shift=0 sym=0"));
		assertTrue(received.contains("nativeSendEvent key keycode=29 char=97 pressed=0 alt=0 shift=0 sym=0"));
		// The volume press still reaches the engine, even though onKeyDown returned false for it.
		assertTrue(received.contains("nativeSendEvent key keycode=24 char=0 pressed=1 alt=0 shift=0 sym=0"));
		assertTrue(received.contains("nativeSendEvent key keycode=4 char=0 pressed=1 alt=0 shift=0 sym=0"));
		// The four lines are A down, A up, volume down and the first Back down; the count of four
		// shows the stale Back release was dropped.
		assertEquals(4, Logs.of(Logs.ENGINE, "nativeSendEvent key").size());

		// A Back press and release after the resume both arrive.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With both halves of this press after the resume, its release is forwarded.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		renderer.onDrawFrame(null);
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeSendEvent key keycode=4 char=0 pressed=0 alt=0 shift=0 sym=0"));
	}

	@Test
	public void engineQueries() {
		// getAndroidId reads back the secure setting written here.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", Basketball3Activity.getAndroidId());

		assertFalse(Basketball3Activity.isMultitouchAvailable());
		// Multitouch stays false until the package manager reports the feature.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		assertTrue(Basketball3Activity.isMultitouchAvailable());

		assertTrue(Basketball3Activity.isNetworkAvailable());
		// With no active network, isNetworkAvailable reports false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Basketball3Activity.isNetworkAvailable());

		Basketball3Activity.quit();
		assertTrue(activity.isFinishing());
	}
}
