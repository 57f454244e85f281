/*
 * Data holder for one key event; callers set its public fields directly.
 */
package com.daltaro.library;

public class EMKeyEvent extends EMEvent {
	public int mKeycode, mUChar;
	public boolean mIsPressed, mIsAltPressed, mIsShiftPressed, mIsSymPressed;
}
