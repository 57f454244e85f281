/*
 * Runs native texture loading on its own thread, with a GL ES 2 context that shares objects with
 * the render context passed in. The context is created in the constructor on the caller's thread.
 * The pbuffer surface, make-current, loading and teardown all run on the new thread in run.
 */
package com.daltaro.library;

import android.opengl.EGL14;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Thread that binds a second EGL context to its own pbuffer surface and then runs native texture
 * loading with it. Both are released when loading returns.
 */
public class EMTextureLoader extends Thread {

	private EGL10 egl;
	private EGLContext textureContext;
	private EGLDisplay display;
	private EGLConfig eglConfig;

	public EMTextureLoader(EGL10 egl, EGLContext renderContext, EGLDisplay display, EGLConfig eglConfig) {
		this.egl = egl;
		this.display = display;
		this.eglConfig = eglConfig;

		// Requests a client version 2 context; the list must end with EGL_NONE.
		int[] attr = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

		this.textureContext = egl.eglCreateContext(this.display, eglConfig, renderContext, attr);
		Log.i("Init GL", "Texture loader Thread Part 1");
	}

	@Override
	public void run() {
		// The 1x1 pbuffer exists only so the texture context has a surface to be made current with
		// on this thread.
		int[] surfaceAttr = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE, EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE, EGL10.EGL_NONE };
		EGLSurface localSurface = egl.eglCreatePbufferSurface(display, eglConfig, surfaceAttr);
		egl.eglMakeCurrent(display, localSurface, localSurface, textureContext);
		Log.i("Init GL", "Texture loader Thread Part 2");
    RootActivity.nativeTextureLoader();
		// Unbinding before destroying releases the surface and context from this thread first.
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(display, localSurface);
		egl.eglDestroyContext(display, textureContext);
	}
}
