/*
 * Stand-in for a Tapjoy error (not served here).
 */
package com.tapjoy;

public class TJError {
}
