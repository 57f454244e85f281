package com.daltaro.library;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates a single ES 2 context and hands the same one back on every later call.
 */
class EMContextFactory implements GLSurfaceView.EGLContextFactory {
	private static EGLContext sContext = null;

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		// The context is static and destroyContext never releases it, so a recreated surface
		// reuses it and its GL objects. A failed creation is tried again on the next call.
		if (sContext != null && sContext != EGL10.EGL_NO_CONTEXT) {
			return sContext;
		}
		Log.i(TAG, "creating OpenGL ES2 context");
		checkEglError("Before eglCreateContext", egl);
		int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

		sContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);

		if (sContext != null && sContext != EGL10.EGL_NO_CONTEXT) {
			Log.w(TAG, "create OpenGL ES 2.0 context");
			checkEglError("After eglCreateContext", egl);

			// The texture loader thread is started only once, when the context is first created
			// successfully.
			sLoader = new EMTextureLoader(egl, sContext, display, eglConfig);
			sLoader.start();

			return sContext;
		} else {
			Log.e(TAG, "cannot create context");

			checkEglError("After eglCreateContext", egl);
			return sContext;
		}
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		// the shared context is kept alive
	}

	/**
	 * Drains every pending EGL error, logging each one in hex.
	 */
	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	/**
	 * Value of the EGL 1.4 client version attribute, which EGL10 does not define.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static EMTextureLoader sLoader = null;
	private static final String TAG = "daltaro-lib";

}
