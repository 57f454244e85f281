package com.daltaro.library;

/**
 * A event can be a touch of the screen or a key push. Events are sent from the
 * UI thread to the Game thread.
 *
 */
public class EMEvent {
	/* type of the event */
	public int mType;
}
