/*
 * Checks Utils' device ID, local file lookup, sdcard check and MD5 digest, and its HTTP GET and
 * form POST against a small server on the loopback address.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deviceFilesAndDigests() throws Exception {
		assertEquals("Emulator Android", Utils.getAndroidID(context));

		// tryToGetLocalFile gives null until a file of that name exists among the app's private
		// files.
		assertNull(Utils.tryToGetLocalFile(context, "scores"));
		context.openFileOutput("scores", Context.MODE_PRIVATE).close();
		assertNotNull(Utils.tryToGetLocalFile(context, "scores"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Utils.isSdCardAvailable());
		// Only MEDIA_MOUNTED counts; read-only storage is reported as not available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(Utils.isSdCardAvailable());

		assertEquals("0cc175b9c0f1b6a831c399e269772661", Utils.getMd5Hash("a"));
	}

	@Test
	public void httpGetAndPostAgainstLocalServer() throws Exception {
		// Port 0 lets the system pick a free port, read back below for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The reply echoes the method, Content-Type header and body, so each assertion sees
			// what Utils sent.
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/scores";
		try {
			assertEquals("GET null ", Utils.httpGet(url));
			// The body goes out exactly as given, percent escapes untouched, under the form
			// content type.
			assertEquals("POST application/x-www-form-urlencoded name=b%C3%A9a&score=3",
					Utils.httpPostWithDataURLEncoded(url, "name=b%C3%A9a&score=3"));
		} finally {
			server.stop(0);
		}
		// With the server stopped, both calls give an empty string instead of throwing.
		assertEquals("", Utils.httpGet(url));
		assertEquals("", Utils.httpPostWithDataURLEncoded(url, "score=3"));
	}
}
