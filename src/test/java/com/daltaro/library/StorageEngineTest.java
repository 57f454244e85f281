/*
 * Checks StorageEngine's savegame copy between the app's files directory and external storage, its
 * unpacking of assets into a folder, and its external storage path, against Robolectric's file
 * system and storage state.
 */
package com.daltaro.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.daltaro.basketball3.Basketball3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StorageEngineTest {

	private final Basketball3Activity activity = Robolectric.buildActivity(Basketball3Activity.class).setup().get();

	@Test
	public void savegameRoundTripsThroughSdcard() throws Exception {
		File save = new File(activity.getFilesDir(), ".basketball3.pref");
		// Export fails while storage is not marked mounted, and still fails once mounted while
		// there is no local save; import fails with no sdcard copy to read.
		assertFalse(StorageEngine.exportSavegameOnSdcard(activity));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(StorageEngine.exportSavegameOnSdcard(activity));
		assertFalse(StorageEngine.importSavegameOnSdcard(activity));

		Files.write(save.toPath(), "score=42".getBytes());
		assertTrue(StorageEngine.exportSavegameOnSdcard(activity));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "save/com.daltaro.basketball3.save").isFile());
		// The local save is overwritten after export so the import is seen to bring back score=42.
		Files.write(save.toPath(), "score=0".getBytes());
		assertTrue(StorageEngine.importSavegameOnSdcard(activity));
		assertEquals("score=42", new String(Files.readAllBytes(save.toPath())));
	}

	@Test
	public void unpackDataCopiesAllButMedia() throws Exception {
		File target = Files.createTempDirectory("unpack").toFile();
		StorageEngine.unpackData(target.getAbsolutePath(), activity.getAssets());
		// File.list gives names in no set order, hence the sort.
		String[] copied = target.list();
		java.util.Arrays.sort(copied);
		assertArrayEquals(new String[] { "level.txt", "sound.ogg" }, copied);
		assertEquals("court=1\n", new String(Files.readAllBytes(new File(target, "level.txt").toPath())));

		// Unpacking into a folder that does not exist throws a RuntimeException.
		assertThrows(RuntimeException.class, () -> StorageEngine.unpackData(new File(target, "none").getPath(), activity.getAssets()));
	}

	@Test
	public void externalPathThatIsAFileThrows() throws Exception {
		File path = new File(StorageEngine.getExternalStoragePath(activity));
		assertTrue(path.isDirectory());
		// Swapping the directory for a plain file of the same name makes the next call throw.
		path.delete();
		path.createNewFile();
		assertThrows(RuntimeException.class, () -> StorageEngine.getExternalStoragePath(activity));
	}
}
