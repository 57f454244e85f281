package com.daltaro.basketball3;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.daltaro.library.EMRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as its host does, then plays the part of the GL thread that Robolectric lacks.
 * Run by name: mvn -B -q test -Dtest=PlayGame -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	@Test
	public void play() {
		ActivityController<Basketball3Activity> controller = Robolectric.buildActivity(Basketball3Activity.class).setup();
		Basketball3Activity activity = controller.get();

		EMRenderer renderer = new EMRenderer(activity, activity.mGLView, null);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);

		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);

		controller.pause().stop().destroy();
	}
}
