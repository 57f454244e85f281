/*
 * Runs the basketball activity under Robolectric and checks, through the lines logged under the
 * engine tag, that surface calls, frames, pause and resume, and touches reach the native engine.
 * JUnit builds a new instance per test, so each test gets a fresh activity from the fields below.
 * The renderer's GL callbacks are called straight from the test thread with null GL arguments, so
 * queued input reaches the engine only when onDrawFrame is called.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.daltaro.basketball3.Basketball3Activity;
import com.daltaro.basketball3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {

	private final ActivityController<Basketball3Activity> controller = Robolectric.buildActivity(Basketball3Activity.class).setup();
	private final Basketball3Activity activity = controller.get();
	private final EMGLView view = (EMGLView) activity.mGLView;
	/**
	 * A renderer of the test's own on the activity's view, built with null as third argument and
	 * driven by hand.
	 */
	private final EMRenderer renderer = new EMRenderer(activity, view, null);

	@Test
	public void surfaceFramesAndLifecycleReachEngine() {
		// Gives every media source a 1000 ms duration so ShadowMediaPlayer can prepare the
		// music.mp3 played further down.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		View wait = activity.findViewById(R.id.screen_wait);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		// The wait screen stays up once the surface is sized and goes only when a frame is drawn.
		assertEquals(View.VISIBLE, wait.getVisibility());
		renderer.onDrawFrame(null);
		assertEquals(View.GONE, wait.getVisibility());
		assertTrue(Logs.of(Logs.ENGINE).containsAll(java.util.Arrays.asList(
				"nativeOnSurfaceCreated dip=1.00 gl=2 full=1 low=0", "nativeOnSurfaceChanged 800x480", "nativeDrawIteration")));
		assertEquals(EMGameLogic.EMGameStatus.RUNNING, activity.getGameLogic().getStatus());

		// Music is started first so the pause can be seen to stop it.
		SoundEngine.playMusic("music.mp3");
		controller.pause();
		assertEquals(EMGameLogic.EMGameStatus.PAUSE, activity.getGameLogic().getStatus());
		assertTrue(activity.checkPause());
		assertFalse(SoundEngine.isMusicPlaying());

		// The second resume only resumes the view: initialising it again would set its renderer twice and throw.
		controller.resume();
		assertEquals(EMGameLogic.EMGameStatus.RUNNING, activity.getGameLogic().getStatus());
		assertFalse(activity.checkPause());

		view.surfaceDestroyed(view.getHolder());
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeOnSurfaceDestroyed"));
	}

	@Test
	public void touchesQueueOneEventPerPointerAtMostNinePerFrame() {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			coords[i].x = 10 + 20 * i;
			coords[i].y = 20 + 20 * i;
		}
		// The second finger, id 1 at (30, 40), goes down, with its index 1 in the bits above
		// ACTION_POINTER_INDEX_SHIFT, while id 0 stays at (10, 20).
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Once the first finger lifts, the second keeps id 1 at index 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { properties[1] }, new MotionEvent.PointerCoords[] { coords[1] }, 0, 0, 1, 1, 0, 0, 0, 0));
		renderer.onDrawFrame(null);
		// The pointer-down gives one action 5 event per pointer it carries, so both ids are
		// logged; the move after it gives one action 2 event for id 1.
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeSendEvent mouse id=0 action=5 x=10.0 y=20.0"));
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeSendEvent mouse id=1 action=5 x=30.0 y=40.0"));
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeSendEvent mouse id=1 action=2 x=30.0 y=40.0"));

		for (int i = 0; i < 12; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, i, i, 0));
		}
		renderer.onDrawFrame(null);
		// The three earlier events plus only nine of the twelve moves.
		assertEquals(3 + 9, Logs.of(Logs.ENGINE, "nativeSendEvent mouse").size());
		// Another frame sends nothing, so the moves past nine are dropped, not kept for later.
		renderer.onDrawFrame(null);
		assertEquals(3 + 9, Logs.of(Logs.ENGINE, "nativeSendEvent mouse").size());
	}
}
