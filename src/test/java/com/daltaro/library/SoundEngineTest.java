/*
 * Checks SoundEngine's static calls under Robolectric: sounds are loaded by asset name into the
 * shared SoundPool, music goes through MediaPlayer, and vibration through the system Vibrator.
 */
package com.daltaro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundEngineTest {

	private final Basketball3Activity activity = Robolectric.buildActivity(Basketball3Activity.class).setup().get();

	@Test
	public void soundsLoadOncePerNameAndLoadResultsReachEngine() {
		// A second load of the same name gives back the same id, and a name with no asset gives
		// -1; play on -1 gives -1 too.
		int id = SoundEngine.loadSound("sound.ogg");
		assertNotEquals(-1, id);
		assertEquals(id, SoundEngine.loadSound("sound.ogg"));
		assertEquals(-1, SoundEngine.loadSound("missing.ogg"));
		assertNotEquals(-1, SoundEngine.play(id, 1f, 1f, 0, 1f));
		assertEquals(-1, SoundEngine.play(-1, 1f, 1f, 0, 1f));

		// Loading a path straight into sSoundPool and marking it loaded fires the pool's load
		// listener, which reports that sound id with status 0 to the engine.
		int loaded = SoundEngine.sSoundPool.load("/sounds/shot.ogg", 1);
		shadowOf(SoundEngine.sSoundPool).notifyPathLoaded("/sounds/shot.ogg", true);
		assertTrue(Logs.of(Logs.ENGINE).contains("nativeLoadCompleted sound=" + loaded + " status=0"));
	}

	@Test
	public void musicAndVibration() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// playMusic returns 0 when the source plays and -1 for missing.mp3.
		assertEquals(0, SoundEngine.playMusic("music.mp3"));
		assertTrue(SoundEngine.isMusicPlaying());
		SoundEngine.pauseMusic();
		assertFalse(SoundEngine.isMusicPlaying());
		SoundEngine.resumeMusic();
		assertTrue(SoundEngine.isMusicPlaying());
		SoundEngine.stopMusic();
		assertFalse(SoundEngine.isMusicPlaying());
		assertEquals(-1, SoundEngine.playMusic("missing.mp3"));

		SoundEngine.deviceVibrate(40);
		assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
