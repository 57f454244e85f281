/*
 * GLSurfaceView renderer that drives the game from the GL thread. Each frame it drains the view's
 * queued input events to native code under the view's lock, runs one game-logic step unless
 * paused, and requests another render so frames keep coming. The pause flag is updated from the
 * activity's checkPause and checkResume after the step, so a change takes effect on the next
 * frame. Surface creation and size changes reach the game logic only when one exists.
 */
package com.daltaro.library;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EMRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "daltaro-lib";
	private RootActivity mActivity;
	private EMGLView mView;
	private boolean mFirstIteration, _Paused;
	private int mWindowWidth, mWindowHeight;
	private long mLastTimestamp;
	private EMConfigChooser mConfigChooser;

	public EMRenderer(RootActivity activity, IEMGLView view, EMConfigChooser configChooser) {
		mActivity = activity;
		// The view must be an EMGLView, because its event list and lock are read directly.
		mView = (EMGLView)view;
		mFirstIteration = true;
		mConfigChooser = configChooser;
		_Paused = false;
  }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		float one_dp = mActivity.getOneDip();
		boolean full = mActivity.isFullVersion();
		// GL ES 2 is always assumed
		int v = 2;
		Log.i(TAG, "onSurfaceCreated one_dp = " + one_dp + " glVersion=" + v + " full=" + full + " tid:"+Thread.currentThread().getId());
    if(mActivity.getGameLogic()!=null) {
      mActivity.getGameLogic().onSurfaceCreated(one_dp, v, full);
    }
		mView.requestRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mWindowWidth = width;
		mWindowHeight = height;

		Log.i(TAG, "onSurfaceChanged w=" + width + " h=" + height);

    if(mActivity.getGameLogic()!=null) {
      mActivity.getGameLogic().onSurfaceChanged(width, height);
    }
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (mFirstIteration) {
			mFirstIteration = false;
		}

    // Sending and clearing happen within one lock hold, so any other code taking the same lock
    // can't slip an event in between them.
    mView.mLockEvents.lock();
    for (int i=0, sz=mView.mEvents.size(); i<sz; i++) {
      RootActivity.nativeSendEvent(mView.mEvents.get(i));
    }
    mView.mEventUsed = 0;
    mView.mEvents.clear();
    mView.mLockEvents.unlock();

    if(mActivity.getGameLogic()!=null) {
      if(! _Paused) {
        mActivity.getGameLogic().onDrawFrame();
      }
    }

    mView.requestRender();

		if(mActivity.checkPause()) {
			_Paused = true;
			Log.i(TAG, "onDrawFrame paused tid:" + Thread.currentThread().getId());
		}
		// If both checks are true in the same frame, resume is applied last and the renderer stays
		// unpaused.
		if(mActivity.checkResume()) {
			_Paused = false;
		}
	}
}
