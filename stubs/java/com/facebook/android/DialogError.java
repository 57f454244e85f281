/*
 * Stand-in for the Facebook SDK's dialog error (not served here).
 */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
