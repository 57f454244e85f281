/*
 * Checks which framebuffer formats the default EGL display supports, outside of any GLSurfaceView.
 * The constructor opens and initializes the display once. Each check then lists the configs for
 * one ES version and runs the same exact-color, 16-bit-depth match that EMConfigChooser uses.
 */
package com.daltaro.library;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EMConfigLister {
	private static final String TAG = "daltaro-lib";
	private RootActivity mActivity;
	private EGL10 mEgl;
	private EGLDisplay mEglDisplay;

	/**
	 * The display is initialized here, so every query method depends on this constructor having
	 * reached the EGL driver.
	 */
	EMConfigLister(RootActivity aActivity) {
		mActivity = aActivity;
		/*-- Query supported configurations --*/
		mEgl = (EGL10) EGLContext.getEGL();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		mEgl.eglInitialize(mEglDisplay, version);
	}

	/**
	 * aVersion must be OGLES1 or OGLES2; any other value yields an empty list and thus false. The
	 * configs are listed afresh on every call.
	 */
	public boolean isRGB565Compatible(EOGLESVersion aVersion) {
		EGLConfig[] lConfigs = EMConfigChooser.listConfig(mEgl, mEglDisplay,aVersion);
		EGLConfig lResult = EMConfigChooser.findConfigByRGBA(lConfigs, mEgl, mEglDisplay, 5, 6, 5, 0, 16, 0);
		return lResult != null;
	}

	public boolean isRGB888Compatible(EOGLESVersion aVersion) {
		EGLConfig[] lConfigs = EMConfigChooser.listConfig(mEgl, mEglDisplay,aVersion);
		EGLConfig lResult = EMConfigChooser.findConfigByRGBA(lConfigs, mEgl, mEglDisplay, 8, 8, 8, 0, 16, 0);
		return lResult != null;
	}

	public boolean isRGBA8888Compatible(EOGLESVersion aVersion) {
		EGLConfig[] lConfigs = EMConfigChooser.listConfig(mEgl, mEglDisplay,aVersion);
		EGLConfig lResult = EMConfigChooser.findConfigByRGBA(lConfigs, mEgl, mEglDisplay, 8, 8, 8, 8, 16, 0);
		return lResult != null;
	}
	
	/**
	 * Logs the ES 2.0 config count, then every ES 2.0 config, then every ES 1.x config, one line
	 * each.
	 */
	public void list()
	{
		Log.i(TAG, "InitGL list OpenGL surface mode");

		EGLConfig[] configs = EMConfigChooser.listConfig(mEgl, mEglDisplay,EOGLESVersion.OGLES2);
		Log.i(TAG, "InitGL configs found: " + configs.length);
		
		EMConfigChooser.logListConfig(mEgl, mEglDisplay, configs);
		EMConfigChooser.logListConfig(mEgl, mEglDisplay, EMConfigChooser.listConfig(mEgl, mEglDisplay,EOGLESVersion.OGLES1));
	}

}
