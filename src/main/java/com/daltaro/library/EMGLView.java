package com.daltaro.library;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provide a view to display OpenGL and returns event of the touch screen.
 * The system of event only works between two threads, one for the UI
 * and a second one for the game and OpenGL rendering.
 * 
 */
public class EMGLView extends GLSurfaceView implements IEMGLView {

	/**
	 * The constructors only make the view focusable. initialize must be called before touch, key
	 * or lifecycle callbacks arrive.
	 */
	public EMGLView(Context context) {
		super(context);
		setFocusable(true);
	}

	public EMGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i(TAG, "Resize: x:"+w+" h:"+h);
		mWidth = w;
		mHeight = h;
	}
	
	/**
	 * Sets up the queue, lock and pooled events used by every callback. mActivity is static, so it
	 * is shared by all instances.
	 */
	public void initialize(RootActivity aActivity) {
		mActivity = aActivity;
		mEvents = new Vector<EMEvent>();
		// A fair lock grants access in arrival order between the UI and game threads.
		mLockEvents = new ReentrantLock(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		for(int i = 0; i < mNavEvents.length; i++)
		{
			mNavEvents[i] = new EMMouseEvent(); 
		}
		mEventUsed = 0;

		// Client version 2 matches the factory, which always requests an ES 2 context.
		setEGLContextClientVersion(2);
		setEGLContextFactory(new EMContextFactory());
		mRenderer = new EMRenderer(mActivity, this, null);
		setRenderer(mRenderer);
		
		// Frames render only on request or on surface change, not continuously.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		// The context is kept across pause; the factory never destroys it either.
		setPreserveEGLContextOnPause(true);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		Log.i(TAG, "surfaceDestroyed");
		// The game logic is notified before the base class releases the surface.
		if(mActivity.getGameLogic() != null)
		{
			mActivity.getGameLogic().onSurfaceDestroyed();
		}
		super.surfaceDestroyed(holder);
	}

	@Override
	public void onPause() {
		if(mActivity.getGameLogic() != null)
		{
			mActivity.getGameLogic().onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if(mActivity == null)
		{
			Log.e(TAG, "onResume mActivity is null");
		}
		else if(mActivity.getGameLogic() != null)
		{
			mActivity.getGameLogic().onResume();
		}
		super.onResume();
	}

	/**
	 * Called by the UI when the screen is touched, released or moved.
	 * Queues one event per pointer for the game thread.
	 */
	public boolean onDispatchTouchEvent(MotionEvent event) 
	{
		//avoid to add an event in the buffer if we don't have enought place
		if(mEventUsed < mNavEvents.length-1)
		{

			// Only length-1 = 9 of the 10 slots are ever filled. mEventUsed only grows in this
			// class, so touches are ignored once it reaches 9.
			mNavEvents[mEventUsed].mType = 0; // mouse event
			
			/*-- lock mEvents to insert new events --*/
			mLockEvents.lock(); //-----------------------------------------------------
			 
			
			//-- get action info (mouse up,down or move) for all events --
			int lAction = event.getAction();
				// Stops at the pool limit even mid-event, dropping the remaining pointers. Every
				// pointer gets the same masked action.
				for (int ptrIndex=0; ptrIndex< event.getPointerCount() && mEventUsed < mNavEvents.length-1; ptrIndex++)
				{
					int ptrId = event.getPointerId(ptrIndex);
					// Coordinates are read by index; the id, which stays with its finger, is what the
					// engine gets.
					if(ptrId>=0)
					{
						mNavEvents[mEventUsed].mAction = (lAction & MotionEvent.ACTION_MASK); 
						mNavEvents[mEventUsed].mX = event.getX(ptrIndex);
						mNavEvents[mEventUsed].mY = event.getY(ptrIndex);
						mNavEvents[mEventUsed].mID = ptrId;
						mEvents.add(mNavEvents[mEventUsed]);
						++mEventUsed;
					}
				}		

			mLockEvents.unlock(); //-----------------------------------------------------
			
			try {
				// Blocks the UI thread for 16 ms after each queued touch, which caps input at
				// about 60 events per second.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Log.w(TAG, "sleep interrupted");
			}
		}

		// Returning false reports the event as not consumed.
		return false;
	}

	/**
	 * Called when a key is pushed or released.
	 */
	@Override
	public void onKey(int keyCode, KeyEvent event, boolean keydown)
	{
		// Key events are allocated fresh, so the pool limit does not apply to them.
		EMKeyEvent lKeyEvent = new EMKeyEvent();
		lKeyEvent.mType = 1; // key event
		lKeyEvent.mIsPressed = keydown;
		lKeyEvent.mUChar = event.getUnicodeChar();
		lKeyEvent.mKeycode = keyCode;
		lKeyEvent.mIsAltPressed = event.isAltPressed();
		lKeyEvent.mIsShiftPressed = event.isShiftPressed();
		lKeyEvent.mIsSymPressed = event.isSymPressed();
		mLockEvents.lock(); //-----------------------------------------------------
		mEvents.add(lKeyEvent);
		mLockEvents.unlock(); //-----------------------------------------------------
	}
	
	/*
	 * Called when the view is detached from its window.
	 */
	@Override
	public void onDetachedFromWindow() 
	{
		Log.e(TAG, "quit application");
		super.onDetachedFromWindow();
	}

	private static final String TAG = "daltaro-lib";

	public int mWidth = 0;
	public int mHeight = 0;
	Lock mLockEvents;
	Vector<EMEvent> mEvents;
	private static RootActivity mActivity;

	/** mRenderer is set to null at start and only valid when not null. **/
	private EMRenderer mRenderer = null;
	int mEventUsed;
	/**
	 * Slot objects are queued by reference, so refilling a slot also changes any queued entry that
	 * points to it.
	 */
	EMMouseEvent mNavEvents[] = new EMMouseEvent[10]; //shared events between UI and OpenGL thread
}
