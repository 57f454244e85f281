/*
 * Tests EMContextFactory and EMConfigChooser against a proxy EGL10 built from in-memory configs.
 * The proxy matches configs the way a device does, answers attribute queries from the same maps,
 * and records each context's attribute list for later checks.
 */
package com.daltaro.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PixelFormat;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Robolectric has no EGL: these tests hand the GL classes an EGL10 that answers like a device.
 */
@RunWith(RobolectricTestRunner.class)
public class EGLTest {
	/**
	 * Renderable-type bits; a config can carry both, as ES1 | ES2.
	 */
	private static final int ES1 = 1, ES2 = 4;

	private static class Config extends EGLConfig {
		/**
		 * Attributes never set read as 0 in both matching and eglGetConfigAttrib.
		 */
		final Map<Integer, Integer> attributes = new HashMap<Integer, Integer>();

		Config(int r, int g, int b, int a, int depth, int caveat, int renderable) {
			int[] keys = { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE,
					EGL10.EGL_DEPTH_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_RENDERABLE_TYPE };
			int[] values = { r, g, b, a, depth, caveat, renderable };
			for (int i = 0; i < keys.length; i++) {
				attributes.put(keys[i], values[i]);
			}
		}

		boolean matches(int[] wanted) {
			// The wanted list holds key/value pairs ending in EGL_NONE. The renderable type must
			// share a bit with the wanted value; every other key needs at least the wanted size.
			for (int i = 0; wanted[i] != EGL10.EGL_NONE; i += 2) {
				int have = attributes.getOrDefault(wanted[i], 0);
				if (wanted[i] == EGL10.EGL_RENDERABLE_TYPE ? (have & wanted[i + 1]) == 0 : have < wanted[i + 1]) {
					return false;
				}
			}
			return true;
		}
	}

	private final List<int[]> contextAttributes = new ArrayList<int[]>();

	private EGL10 device(Config... configs) {
		return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "eglChooseConfig":
				int found = 0;
				for (Config config : configs) {
					// With a null config array the call only counts matches. With an array, it
					// fills at most config_size entries in the order given, so order decides which
					// config comes first.
					if (config.matches((int[]) args[1]) && (args[2] == null || found < (int) args[3])) {
						if (args[2] != null) {
							((EGLConfig[]) args[2])[found] = config;
						}
						found++;
					}
				}
				((int[]) args[4])[0] = found;
				return true;
			case "eglGetConfigAttrib":
				((int[]) args[3])[0] = ((Config) args[1]).attributes.getOrDefault((Integer) args[2], 0);
				return true;
			case "eglCreateContext":
				// Records the attribute list of every context created, so tests can count contexts
				// and inspect the first.
				contextAttributes.add((int[]) args[3]);
				return new EGLContext() {
					public GL getGL() {
						return null;
					}
				};
			case "eglGetError":
				return EGL10.EGL_SUCCESS;
			case "eglCreatePbufferSurface":
				return new EGLSurface() {
				};
			default:
				// Methods not handled above answer true, for the boolean EGL calls such as making
				// a context current.
				return true;
			}
		});
	}

	private final EGLDisplay display = new EGLDisplay() {
	};

	@Test
	public void oneEs2ContextAndOneTextureLoader() throws Exception {
		Robolectric.buildActivity(Basketball3Activity.class).setup();
		EGL10 egl = device();
		Config config = new Config(8, 8, 8, 8, 16, EGL10.EGL_NONE, ES2);

		EGLContext context = new EMContextFactory().createContext(egl, display, config);
		// A second factory returns the same context, and creates no new one.
		assertSame(context, new EMContextFactory().createContext(egl, display, config));
		// The render context, then the texture loader's, shared with it.
		assertEquals(2, contextAttributes.size());
		// The render context's attribute list is exactly this single pair, followed by EGL_NONE.
		assertArrayEquals(new int[] { 0x3098, 2, EGL10.EGL_NONE }, contextAttributes.get(0));

		// The texture loader calls the engine on its own thread, so this polls every 50 ms, for up
		// to 5 seconds.
		for (int wait = 0; wait < 100 && Logs.of(Logs.ENGINE, "nativeTextureLoader").isEmpty(); wait++) {
			Thread.sleep(50);
		}
		// One loader call, although two factories asked for a context.
		assertEquals(1, Logs.of(Logs.ENGINE, "nativeTextureLoader").size());
	}

	@Test
	public void chooserTakesFirstExactAllowedConfigEs2BeforeEs1() {
		Config es1Only = new Config(8, 8, 8, 8, 16, EGL10.EGL_NONE, ES1);
		Config slow = new Config(8, 8, 8, 8, 16, 0x3050, ES2);
		Config exact = new Config(8, 8, 8, 8, 24, EGL10.EGL_NONE, ES1 | ES2);
		Config withAlpha = new Config(8, 8, 8, 8, 16, EGL10.EGL_DONT_CARE, ES2);
		EGL10 egl = device(es1Only, slow, exact, withAlpha);

		// Picked over es1Only, which lacks the ES2 bit, and over slow, whose caveat is not
		// EGL_NONE. withAlpha comes after it and is never reached.
		assertSame(exact, new EMConfigChooser(EOGLESVersion.OGLES2_OR_1, PixelFormat.RGBA_8888).chooseConfig(egl, display));
		// getVersionSupported is static and reflects the last chooseConfig call.
		assertEquals(EOGLESVersion.OGLES2, EMConfigChooser.getVersionSupported());
		assertSame(es1Only, new EMConfigChooser(EOGLESVersion.OGLES1, PixelFormat.RGBA_8888).chooseConfig(egl, display));
		assertEquals(EOGLESVersion.OGLES1, EMConfigChooser.getVersionSupported());
		// No config in this device has the exact sizes RGB_888 asks for, so the chooser returns
		// null.
		assertNull(new EMConfigChooser(EOGLESVersion.OGLES2_OR_1, PixelFormat.RGB_888).chooseConfig(egl, display));

		Config es1Only565 = new Config(5, 6, 5, 0, 16, EGL10.EGL_NONE, ES1);
		Config shallow = new Config(5, 6, 5, 0, 8, EGL10.EGL_NONE, ES2);
		// shallow differs from es1Only565 only in its 8-bit depth and API bits. Skipping it shows
		// that ES2 is not taken with too shallow a depth buffer.
		assertSame(es1Only565, new EMConfigChooser(EOGLESVersion.OGLES2_OR_1, PixelFormat.RGB_565)
				.chooseConfig(device(shallow, es1Only565), display));
	}
}
