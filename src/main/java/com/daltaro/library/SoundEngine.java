/*
 * Wraps a sound pool for short effects and a single MediaPlayer for looping background music. Both
 * are created by init and kept in static fields that the other methods use. Effects are opened
 * from the assets "data/" folder, loaded into the pool once per name and then played by the id
 * that was returned. Music goes through playMusic, pause and resume, and stopMusic, which resets
 * the player so another track can be loaded. The load and play methods log and return -1 before
 * init, while the music controls use the player directly.
 */
package com.daltaro.library;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class SoundEngine {
	
	private static final String TAG = "demo-lib";
	private static Random sRandom;
	private static RootActivity sActivity;
	/**
	 * Set only by init; play returns -1 without playing while it is false.
	 */
	private static boolean sActive;
	private static final int MAX_STREAMS = 6;
	public static JavaSoundPool sSoundPool; 
    private static MediaPlayer sMediaPlayer;
	/**
	 * Maps an asset name to the id the pool returned for it, so repeated loadSound calls with one
	 * name load the sound once.
	 */
	private static HashMap<String,Integer> sSounds;

	/**
	 * Calling init again releases the previous pool and player and drops the name-to-id cache, so
	 * ids from earlier loadSound calls should not be reused.
	 */
	public static void init(RootActivity activity){
		if (sSoundPool != null) sSoundPool.release();
		if (sMediaPlayer != null) sMediaPlayer.release();
		sRandom = new Random();
		sActivity = activity;
		sActive = true;
		sSounds = new HashMap<String,Integer>();
		
		sSoundPool = new JavaSoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		sSoundPool.setCompleteListener();
		
        sMediaPlayer = new MediaPlayer();
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened; for example, "hit.ogg" is
	 * looked up as "data/hit.ogg".
	 */
	public static AssetFileDescriptor getAFDFromPath(String filename)
	{
		String finalPath = "data/"+filename;
		AssetFileDescriptor res = null;
		try
		{
			res = sActivity.getAssets().openFd(finalPath);
		}
		catch (IOException e)
		{}
		return res;
	}
	
	/**
	 * Loads straight into the pool with priority 1, skipping the name cache that loadSound keeps.
	 */
	public static int loadSoundJavaSoundPool(AssetFileDescriptor afd)
	{
		return sSoundPool.load(afd, 1);
	}
	
	public static int loadSound(String nameId)
	{
		int res = -1;
		if (sSoundPool == null)
		{
			Log.e(TAG, "Please call init before loadSound");
		}
		else
		{
			// A failed load is never put in the map, so a later call with the same name tries the
			// asset again.
			if (sSounds.containsKey(nameId))
			{
				res = sSounds.get(nameId);
			}
			else
			{
				AssetFileDescriptor afd = getAFDFromPath(nameId);
				if (afd == null)
				{
					Log.e(TAG, "Error loading sound: "+nameId);
				}
				else
				{
					res = sSoundPool.load(afd, 1);
					sSounds.put(nameId,res);
				}
			}
		}
		return res;
	}
	
	public static int play(int nsound, float leftvolume, float rightvolume,
						   int repeat, float rate)
	{		
		int res = -1;
		// -1 is what loadSound returns on failure, so playing a sound that failed to load does
		// nothing and returns -1 without logging.
		if (nsound == -1)
		{
			// ignore
		}
		else if (sSoundPool == null)
		{
			Log.e(TAG,"Please call init before loadSound");
		}
		else
		{
			// Priority is fixed at 1, and the result is whatever the pool returns for the new
			// stream.
			if (sActive)
				res = sSoundPool.play(nsound,leftvolume, rightvolume,1,repeat,rate);
		}
		return res;
	}
    
	
	/**
	 * Returns 0 on success and -1 before init or when the asset cannot be opened or prepared. A
	 * second call needs stopMusic first, because setDataSource fails once a source is set.
	 */
	public static int playMusic(String filename) {
		if (sMediaPlayer == null) {
			Log.e(TAG,"Please call init before playMusic");
			return -1;
		}
		else{
			AssetManager assetManager = sActivity.getAssets();
			String finalPath = "data/"+filename;
			try
			{
				AssetFileDescriptor afd = assetManager.openFd(finalPath);
				try
				{
					// The descriptor can be closed once setDataSource returns, since the player
					// keeps its own reference.
					sMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					sMediaPlayer.prepare();
				} catch (IllegalStateException e)
				{
					Log.e(TAG,"Exception during loading music: " + finalPath);
					return -1;
				} finally
				{
					afd.close();
				}
			}
			catch (IOException e)
			{
				Log.e(TAG,"Exception during loading music: " + finalPath);
				return -1;
			}				
			
        	Log.d(TAG,"Play music: " + finalPath);
            sMediaPlayer.start();
        	sMediaPlayer.setLooping(true);
        	sMediaPlayer.setVolume(1.0f, 1.0f);

			return 0;
		}
	}

	/**
	 * These four assume init has run; before it sMediaPlayer is null and each call throws a
	 * NullPointerException.
	 */
	public static boolean isMusicPlaying()
	{
		return sMediaPlayer.isPlaying();
	}
	public static void pauseMusic()
	{
		sMediaPlayer.pause();
	}
	public static void resumeMusic()
	{
		sMediaPlayer.start();
	}
	public static void stopMusic()
	{
		// reset returns the player to its idle state, which lets the next playMusic call set a new
		// data source.
		sMediaPlayer.stop();
		sMediaPlayer.reset();
	} 

	public static void deviceVibrate(int ms) 
    {
    	Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
    	Log.d(TAG,"Vibrate: " + ms + "ms");
    	vibrator.vibrate(ms);
    }
	
	public static native void nativeLoadCompleted(int soundId, int status);
}
