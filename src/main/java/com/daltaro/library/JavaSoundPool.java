/*
 * Sound pool that reports each sample's id and load status to SoundEngine.nativeLoadCompleted. It
 * does so only after setCompleteListener has run, so call it before loading any sound.
 */
package com.daltaro.library;

import android.media.SoundPool;

/**
 * SoundEngine's sound pool: hands each load result to the engine.
 */
public class JavaSoundPool extends SoundPool {

	public JavaSoundPool(int maxStreams, int streamType, int srcQuality) {
		super(maxStreams, streamType, srcQuality);
	}

	public void setCompleteListener() {
		setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				SoundEngine.nativeLoadCompleted(sampleId, status);
			}
		});
	}
}
