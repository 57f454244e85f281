/*
 * Data holder for one pointer event: pointer id, action and position.
 */
package com.daltaro.library;

public class EMMouseEvent extends EMEvent {
	public int mID, mAction;
	public float mX, mY;
}
