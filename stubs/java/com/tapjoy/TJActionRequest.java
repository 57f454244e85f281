/*
 * Stand-in for a Tapjoy action request (not served here).
 */
package com.tapjoy;

public interface TJActionRequest {
	String getRequestId();

	String getToken();
}
