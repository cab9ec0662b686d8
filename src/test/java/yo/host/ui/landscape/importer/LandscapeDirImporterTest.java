package yo.host.ui.landscape.importer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yo.host.Storage;

@RunWith(RobolectricTestRunner.class)
public class LandscapeDirImporterTest {

	@Test
	public void copiesOldFolderLandscapesIntoMy() throws Exception {
		Storage.setUp(true);
		Storage.put("old/YoWindowWeather/landscape/a.yla", "new a");
		Storage.put("old/YoWindowWeather/my/b.yla", "b");
		Storage.put("old/YoWindowWeather/my/notes.txt", "notes");
		Storage.put("yowindow/my/a.yla", "old a");

		assertEquals(2, new LandscapeDirImporter().importLandscapesFromUri(Storage.ROOT).size());

		String[] names = Storage.file("yowindow/my").list();
		Arrays.sort(names);
		assertEquals("[a.yla, b.yla]", Arrays.toString(new String[] {names[0], names[2]}));
		assertTrue(names[1].matches("a_\\d+\\.yla"));
		String[] contents = new String[3];
		for (int i = 0; i < 3; i++) {
			contents[i] = Files.readString(new File(Storage.file("yowindow/my"), names[i]).toPath());
		}
		assertArrayEquals(new String[] {"old a", "new a", "b"}, contents);
		assertArrayEquals(new String[] {"notes.txt"}, Storage.file("old/YoWindowWeather/my").list());
		assertEquals(0, Storage.file("old/YoWindowWeather/landscape").list().length);
	}

	@Test
	public void emptyWithoutStorageAndImportsAgainAfterCancel() throws Exception {
		Storage.setUp(false);
		Storage.put("old/YoWindowWeather/my/b.yla", "b");
		LandscapeDirImporter importer = new LandscapeDirImporter();
		importer.cancel();

		assertTrue(importer.importLandscapesFromUri(Storage.ROOT).isEmpty());
		assertTrue(Storage.file("old/YoWindowWeather/my/b.yla").exists());

		Storage.setUp(true);
		assertEquals(1, importer.importLandscapesFromUri(Storage.ROOT).size());
	}
}
