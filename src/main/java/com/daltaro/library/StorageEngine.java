/*
 * Resolves app storage paths and copies files between them: the internal files directory, an app
 * folder and a "save" folder on external storage, and the assets "data" folder. Export and import
 * copy one preference file from internal storage to a ".save" file in the external "save" folder
 * and back, and getApplicationName builds that file's name from the package name. Both first check
 * that external storage is writable, and on any failure they log and return false. unpackData
 * copies assets from "data" into a given directory and turns any I/O failure into a
 * RuntimeException.
 */
package com.daltaro.library;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageEngine {

	private static final String TAG = "demo-lib";

	/**
	 * Creates the files directory if it is absent and then returns its absolute path.
	 */
	public static String getInternalStoragePath(Activity activity) {
		if (activity.getFilesDir() == null) {
			Log.e(TAG, "error, getFilesDir is null");
		}
		if (!activity.getFilesDir().exists())
			activity.getFilesDir().mkdir();
		return activity.getFilesDir().getAbsolutePath();
	}

	/**
	 * True only when the state is MEDIA_MOUNTED, the one state that is writable.
	 */
	public static boolean isExternalStorageAvailableAndWritable() {
		boolean isAvailable = false;
		boolean isWritable = false;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			isAvailable = isWritable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			isAvailable = true;
			isWritable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			isAvailable = isWritable = false;
		}

		return isAvailable && isWritable;
	}

	public static String getExternalStoragePath(Activity activity) {
		// The path is the external root + "/Android/data/" + package name + "/files/", so it
		// always ends with a slash.
		File rootFileExternal = Environment.getExternalStorageDirectory();
		String path = rootFileExternal.getAbsolutePath() + "/Android/data/"
				+ activity.getPackageName() + "/files/";

		File dir = new File(path);
		// An existing non-directory at that path throws, and a missing path is passed to mkdirs.
		if (dir.exists()) {
			if (!dir.isDirectory()) {
				throw new RuntimeException("Directory  "
						+ dir.getAbsolutePath() + "exists but it is not a directory");
			}
		} else {
			if (!dir.mkdirs()) {
				
			}
		}

		return path;
	}

	public static boolean exportSavegameOnSdcard(Activity activity) {
		boolean result= false;
		if (!isExternalStorageAvailableAndWritable()) {
			Log.e(TAG,"Sdcard unavailable");
		}
		else {

			File rootFileExternal = Environment.getExternalStorageDirectory();
			String dirpath = rootFileExternal.getAbsolutePath() + "/save/";
			
			File dir = new File(dirpath);
			// mkdir creates only the last level, and the check after it catches both a failed
			// mkdir and a plain file named "save".
			if (!dir.exists())
				dir.mkdir();
			
			if (dir.exists() && dir.isDirectory()) {
				if (activity.getFilesDir() == null) {
					Log.e(TAG,"no intern filesDir");
				}
				else {
					
					String inputpath = activity.getFilesDir().getAbsolutePath() + "/.basketball3.pref";
					File file = new File(inputpath);
					
					if (file.exists() && file.isFile()) {
						
				        // Both streams are closed by try-with-resources even when the copy throws,
				        // and the target file is overwritten, not appended to.
				        try (InputStream in = new FileInputStream(file);
				        	OutputStream out = new FileOutputStream(dirpath + "/" + getApplicationName(activity)+".save")) {

				    		byte[] tmpStorage = new byte[4096];
				    		int n;

				    		// Copies in 4096-byte chunks until read reports the end of the stream.
				    		while ((n = in.read(tmpStorage)) > 0) {
				    			out.write(tmpStorage,0 ,n);
				    		}

				    		out.flush();
				            // result becomes true only after every byte has been written and
				            // flushed.
				            result = true;
				        } catch (IOException  e) {
				        	Log.e(TAG,"cannot copy savegame file");
				        } 
					}
					else {
						Log.e(TAG,"no intern filesDir");						
					}		
				}
			}
			else {
				Log.e(TAG,"save is not a directory");
			}
		}
		return result;
	}

	public static boolean importSavegameOnSdcard(Activity activity) {
		boolean result= false;
		if (!isExternalStorageAvailableAndWritable()) {
			Log.e(TAG,"Sdcard unavailable");
		}
		else {

			File rootFileExternal = Environment.getExternalStorageDirectory();
			// The source is the same file that exportSavegameOnSdcard writes, in the same external
			// "save" folder.
			String filepath = rootFileExternal.getAbsolutePath() + "/save/" + getApplicationName(activity)+".save";
			File file = new File(filepath);
			
			if (file.exists() && file.isFile()) {				
				if (activity.getFilesDir() == null) {
					Log.e(TAG,"no intern filesDir");
				}
				else {
					// The files directory is created when absent so the output stream can open the
					// preference file inside it.
					if (!activity.getFilesDir().exists())
						activity.getFilesDir().mkdir();
			        try (InputStream in = new FileInputStream(file);
			        	OutputStream out = new FileOutputStream(activity.getFilesDir().getAbsolutePath() + "/.basketball3.pref")) {

			    		byte[] tmpStorage = new byte[4096];
			    		int n;

			    		while ((n = in.read(tmpStorage)) > 0) {
			    			out.write(tmpStorage,0 ,n);
			    		}

			    		out.flush();
			            result = true;
			        } catch (IOException  e) {
			        	Log.e(TAG,"cannot copy savegame file");
			        } 
				}
			}
			else {
				Log.e(TAG,"no file /sdcard/" + getApplicationName(activity)+".save");
			}
		}
		return result;
	}	
	
	/**
	 * Removes a fixed package prefix wherever it occurs in the name and logs the result; a package
	 * without that prefix is returned unchanged.
	 */
	public static String getApplicationName(Activity activity) {
		String packageName = activity.getPackageName();
	    packageName = packageName.replace("com.demostudio.", "");
	    Log.i(TAG,packageName);
	    return packageName;
	}
	
	public static void unpackData(String data_directory, AssetManager assetManager) {
		File data_dir = new File(data_directory);
		// The target must already exist as a directory, because this method never creates it.
		if (! data_dir.exists() || ! data_dir.isDirectory()) {
			throw new RuntimeException("Invalid directory to unpack data");
		}
		try 
		{
			//Get a list of all files in assets/data directory
			String[] filenames = assetManager.list("data");
			for (String filename : filenames) {
				// Names with these endings are left in the assets and not copied.
				if (filename.endsWith(".mp3") ||
						filename.endsWith(".png") ||
						filename.endsWith(".jpg") ||
						filename.endsWith(".json") ||
						filename.endsWith(".mat") ||
						filename.endsWith(".pvr") ||
						filename.endsWith("pkm")) {
					continue; // we do not want to decompress them
				}
				String absolutePath = data_directory + "/" + filename;
				// Each copy overwrites any file of the same name already in the target directory.
				try (InputStream fin = assetManager.open("data/" + filename);
						OutputStream outStream = new FileOutputStream(absolutePath)) {
					byte[] tmpStorage = new byte[4096];
					int n;

					while ((n = fin.read(tmpStorage)) > 0) {
						outStream.write(tmpStorage,0 ,n);
					}

					outStream.flush();
				}
			}
		}
		catch (IOException e)
		{
			// One failed file stops the whole loop, and the files copied before it stay on disk.
			throw new RuntimeException("Cannot unpack data. Is there space available on External Storage ?");
		}
	}
}
