/*
 * Stand-in for the Facebook SDK's asynchronous request runner (not served here).
 */
package com.facebook.android;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}
}
