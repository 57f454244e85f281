/*
 * Static helpers for the device Android ID with a fixed fallback, opening a private app file, an
 * external storage check, an MD5 hex string, and blocking HTTP GET and POST calls through the
 * Apache client that return the body as a string. The HTTP helpers and getMd5Hash report failure
 * by logging and returning "" or null instead of throwing.
 */
package com.daltaro.library;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utils {
	private static final String TAG = "demo-utils";
	
	public static String getAndroidID(Context ctx) {
		String res = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Failsafe when hardware id is not available
		// (e.g. on Android emulators)
		if (res == null)
			res = "Emulator Android";

		return res;
	}

	/**
	 * Returns null, after printing the stack trace, when the file does not exist in the app's
	 * private files.
	 */
	public static FileInputStream tryToGetLocalFile(Context ctx, String fileName) {
		FileInputStream fis = null;

		try {
			fis = ctx.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return fis;
	}

	public static boolean isSdCardAvailable() {
		// True only for MEDIA_MOUNTED, so a read-only mount counts as unavailable.
		return (Environment.getExternalStorageState().compareTo(
				android.os.Environment.MEDIA_MOUNTED) == 0);
	}

	public static String getMd5Hash(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII input depends
			// on that charset.
			byte[] messageDigest = md.digest(input.getBytes());
			// Signum 1 makes the 16 bytes a positive number, and toString drops leading zeros. For
			// example, a digest starting with 0x0f gives 31 hex digits, and the loop pads it back
			// to 32.
			BigInteger number = new BigInteger(1, messageDigest);
			String md5 = number.toString(16);

			while (md5.length() < 32)
				md5 = "0" + md5;
			return md5;
		} catch (NoSuchAlgorithmException e) {
			Log.e("MD5", e.getMessage());
			return null;
		}
	}

	/**
	 * Reads until the end of the stream and returns every byte read, or an empty array for an
	 * empty stream.
	 */
	private static byte[] readBinaryInput(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] tmpStorage = new byte[4096];
		int n;

		while ((n = in.read(tmpStorage)) != -1) {
			out.write(tmpStorage, 0, n);
		}

		return out.toByteArray();
	}

	/**
	 * Decodes each chunk that is read with the platform default charset and joins the results.
	 */
	private static String readStringInput(InputStream in) throws IOException {
		StringBuilder result = new StringBuilder();

		byte[] tmpStorage = new byte[4096];
		int n;

		while ((n = in.read(tmpStorage)) != -1) {
			result.append(new String(tmpStorage, 0, n));
		}

		return result.toString();
	}

	/**
	 * Blocks until the response arrives. Any exception, including a failed connection, is logged
	 * and "" is returned, which a caller cannot tell apart from an empty body.
	 */
	public static String httpGet(String url) {
		try {
			HttpClient httpclient = new DefaultHttpClient();

			// Prepare a request object
			HttpGet httpget = new HttpGet(url);

			// Execute the request
			HttpResponse response = httpclient.execute(httpget);

			// Get the response entity
			HttpEntity entity = response.getEntity();

			return EntityUtils.toString(entity);
		} catch (Exception e) {
			Log.e(TAG,"Error with httpGet url:" + url);
		}
		return "";
	}
	
	/**
	 * Sends data as the UTF-8 request body, and like httpGet it returns "" on any exception.
	 */
	public static String httpPostWithDataURLEncoded(String url,String data) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			StringEntity se = new StringEntity(data, "UTF-8");
			se.setContentType("application/xml");
            httppost.setEntity(se);
			
			// Execute the request
			HttpResponse response = httpclient.execute(httppost);

			// Get the response entity
			HttpEntity entity = response.getEntity();

			return EntityUtils.toString(entity);
		} catch (Exception e) {
			Log.e(TAG,"Error with httpPostWithDataURLEncoded url:" + url + " params:" + data);
		}
		return "";
	}	
}
