/*
 * Contract for the GL view: setup with the activity, pause and resume, and forwarding of touch and
 * key events.
 */
package com.daltaro.library;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IEMGLView {
	void onPause();

	void onResume();

	void initialize(RootActivity activity);

	boolean onDispatchTouchEvent(MotionEvent event);

	void onKey(int keyCode, KeyEvent event, boolean keydown);
}
