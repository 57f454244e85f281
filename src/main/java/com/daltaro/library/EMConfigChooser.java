/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView from a requested ES version and pixel
 * format. chooseConfig asks listConfig for candidates with at least 16 depth bits, and
 * findConfigByRGBA returns the first candidate whose color sizes match exactly. The static
 * sVersion records which ES version succeeded, for getVersionSupported. The static helpers are
 * also used on their own to test or log what the display offers.
 */
package com.daltaro.library;

import static android.graphics.PixelFormat.RGBA_8888;
import static android.graphics.PixelFormat.RGB_565;
import static android.graphics.PixelFormat.RGB_888;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class EMConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/**
	 * Value passed for EGL_RENDERABLE_TYPE in listConfig, so that only configs usable with ES 2.0
	 * are listed.
	 */
	private static int EGL_OPENGL_ES2_BIT = 4;

	public EMConfigChooser(EOGLESVersion aVersion, int aPixelFormat) {
		mVersion = aVersion;
		mPixelFormat = aPixelFormat;
	}

	/**
	 * ES 2.0 is tried first when mVersion allows it. ES 1.x is tried only if that fails and
	 * mVersion also allows ES 1.x, or if mVersion asks for ES 1.x alone. If both fail, null is
	 * returned and sVersion is left unchanged.
	 */
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig result = null;

		if (mVersion == EOGLESVersion.OGLES2 || mVersion == EOGLESVersion.OGLES2_OR_1) {
			EGLConfig[] lConfigGL2 = listConfig(egl, display, EOGLESVersion.OGLES2);
			Log.i(TAG, "InitGL list OpenGL ES 2.0 mode");

			// Each pixel format maps to exact red, green, blue and alpha sizes, with at least 16
			// depth bits and no stencil requirement. Any other format leaves result null, which
			// skips straight to the next version.
			switch (mPixelFormat) {
			case RGBA_8888:
				result = findConfigByRGBA(lConfigGL2, egl, display, 8, 8, 8, 8, 16, 0);
				break;
			case RGB_888:
				result = findConfigByRGBA(lConfigGL2, egl, display, 8, 8, 8, 0, 16, 0);
				break;
			case RGB_565:
				result = findConfigByRGBA(lConfigGL2, egl, display, 5, 6, 5, 0, 16, 0);
				break;
			default: {
				Log.e("InitGL", "Format not supported " + mPixelFormat);
			}
				break;
			}
			if (result != null) {
				sVersion = EOGLESVersion.OGLES2;
				Log.i(TAG, "choose OpenGL ES 2.0 bits by pixel: 16 driver: " + EOGLESVersion.toInt(sVersion));
				return result;
			}
		}
		if (mVersion == EOGLESVersion.OGLES1 || mVersion == EOGLESVersion.OGLES2_OR_1) {
			EGLConfig[] lConfigGL1 = listConfig(egl, display, EOGLESVersion.OGLES1);
			Log.i(TAG, "list OpenGL ES 1.0 mode");
			switch (mPixelFormat) {
			case RGBA_8888:
				result = findConfigByRGBA(lConfigGL1, egl, display, 8, 8, 8, 8, 16, 0);
				break;
			case RGB_888:
				result = findConfigByRGBA(lConfigGL1, egl, display, 8, 8, 8, 0, 16, 0);
				break;
			case RGB_565:
				result = findConfigByRGBA(lConfigGL1, egl, display, 5, 6, 5, 0, 16, 0);
				break;
			default: {
				Log.e(TAG, "Format not supported " + mPixelFormat);
			}
				break;
			}
			if (result != null) {
				sVersion = EOGLESVersion.OGLES1;
				Log.i(TAG, "choose OpenGL ES 1.0 bits by pixel: 16 driver: " + sVersion);

				return result;
			}
		}
		Log.e(TAG, "No OpenGL ES 1.x or ES 2.x with 16bits found");
		return null;
	}

	/**
	 * Static and shared by all instances: it reports the last version chosen by any chooser, and
	 * NONE before any success.
	 */
	public static EOGLESVersion getVersionSupported() {
		return sVersion;
	}

	/**
	 * Returns the first config in array order that matches, or null. Color and alpha sizes must be
	 * equal; depth and stencil are minimums. For example, a 8/8/8/8 config with depth 24 and
	 * stencil 8 matches the RGBA_8888 request (8,8,8,8,16,0), but not the RGB_888 request, because
	 * its alpha is 8, not 0.
	 */
	public static EGLConfig findConfigByRGBA(EGLConfig aEGLConfigGL[], EGL10 aEgl, EGLDisplay aEglDisplay, int aRed, int aGreen, int aBlue, int aAlpha, int aDepth, int aStencil) {

		for (int i = 0; i < aEGLConfigGL.length; i++) {
			EGLConfig lConfig = aEGLConfigGL[i];

			int r = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_RED_SIZE);
			int g = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_GREEN_SIZE);
			int b = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_BLUE_SIZE);
			int a = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_ALPHA_SIZE);
			int d = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_DEPTH_SIZE);
			int s = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_STENCIL_SIZE);

			// A failed attribute query reads as 0, which happens to equal EGL_SUCCESS rather than
			// EGL_NONE. The caveat test therefore rejects that config, while a color size reading
			// 0 can only match a requested 0.
			int caveat = getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_CONFIG_CAVEAT);

			// queried but not used for the match
			getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_SAMPLE_BUFFERS);
			getConfigAttrib(aEgl, aEglDisplay, lConfig, EGL10.EGL_SAMPLES);

			if (r == aRed && g == aGreen && b == aBlue && a == aAlpha && d >= aDepth && s >= aStencil && (caveat == EGL10.EGL_NONE || caveat == EGL10.EGL_DONT_CARE)) {
				return lConfig;
			}
		}
		return null;
	}

	/**
	 * Only OGLES1 and OGLES2 build an attribute list; any other value, including OGLES2_OR_1,
	 * returns an empty array.
	 */
	public static EGLConfig[] listConfig(EGL10 aEgl, EGLDisplay aEglDisplay, EOGLESVersion aVersion) {
		int[] lAttrib = null;

		if (aVersion == EOGLESVersion.OGLES1) {
			lAttrib = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		} else if (aVersion == EOGLESVersion.OGLES2) {
			lAttrib = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		} else {
			Log.e(TAG, "Invalid request of listConfig");
			return new EGLConfig[0];
		}
		// first call only counts the matching configurations
		int[] num_config = new int[1];

		// Passing a null array with size 0 makes EGL fill num_config with the count of matching
		// configs only, so the second call can size its array exactly.
		aEgl.eglChooseConfig(aEglDisplay, lAttrib, null, 0, num_config);

		EGLConfig[] lConfig = new EGLConfig[num_config[0]];
		int[] lNumEntries = new int[1];
		aEgl.eglChooseConfig(aEglDisplay, lAttrib, lConfig, num_config[0], lNumEntries);
		if (lNumEntries[0] != num_config[0]) {
			Log.e(TAG, "Incoherent listConfig size :" + lNumEntries[0] + " " + num_config[0]);
		}
		return lConfig;
	}

	public static void logListConfig(EGL10 aEgl, EGLDisplay aEglDisplay, EGLConfig[] configs) {
		Log.i(TAG, "Config List {");

		for (EGLConfig config : configs) {
			int d = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_DEPTH_SIZE);
			int s = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_STENCIL_SIZE);
			int r = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_RED_SIZE);
			int g = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_GREEN_SIZE);
			int b = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_BLUE_SIZE);
			int a = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_ALPHA_SIZE);
			int option = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_CONFIG_CAVEAT);
			int type = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_RENDERABLE_TYPE);
			int window = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_SURFACE_TYPE);
			int sbuffers = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_SAMPLE_BUFFERS);
			int samples = getConfigAttrib(aEgl, aEglDisplay, config, EGL10.EGL_SAMPLES);
			int minSwap = getConfigAttrib(aEgl, aEglDisplay, config, EGL14.EGL_MIN_SWAP_INTERVAL);
			int maxSwap = getConfigAttrib(aEgl, aEglDisplay, config, EGL14.EGL_MAX_SWAP_INTERVAL);

			Log.i(TAG, "    <d,s,r,g,b,a,o,t,w, sb, s, min, max> = <" + d + "," + s + "," + r + "," + g + "," + b + "," + a + "," + option + "," + type + "," + window + "," + sbuffers + "," + samples + "," + minSwap + "," + maxSwap + ">");

		}
		Log.i(TAG, "}");
	}

	/**
	 * Wraps eglGetConfigAttrib's out-array style into a return value, giving 0 when the query
	 * fails.
	 */
	private static int getConfigAttrib(EGL10 aEgl, EGLDisplay aEglDisplay, EGLConfig aEGLConfig, int aAttribute) {
		int[] value = new int[1];
		return aEgl.eglGetConfigAttrib(aEglDisplay, aEGLConfig, aAttribute, value) ? value[0] : 0;
	}

	private static final String TAG = "daltaro-lib";

	private static EOGLESVersion sVersion = EOGLESVersion.NONE;

	private int mPixelFormat;
	private EOGLESVersion mVersion;
}
