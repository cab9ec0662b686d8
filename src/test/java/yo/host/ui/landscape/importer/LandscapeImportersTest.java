/*
 * Checks the folder importer, the one-file import task and the file-store migration against the
 * external storage provider that Storage registers, then reads the real files under external
 * storage to see what moved.
 */
package yo.host.ui.landscape.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.Debug;
import yo.host.Host;
import yo.host.Storage;
import yo.host.ui.landscape.view.state.MigrationViewState;

@RunWith(RobolectricTestRunner.class)
public class LandscapeImportersTest {

	@After
	public void resetStorageFlag() {
		// Debug.useStorage is static, so it goes back to false after each test and no test
		// inherits another test's setting.
		Debug.useStorage = false;
	}

	@Test
	public void folderImportMovesOldLandscapesIntoMy() throws Exception {
		Storage.setUp(true);
		Storage.put("old/YoWindowWeather/landscape/a.yla", "new a");
		Storage.put("old/YoWindowWeather/my/b.yla", "b");
		Storage.put("old/YoWindowWeather/my/notes.txt", "notes");
		Storage.put("yowindow/my/a.yla", "old a");

		assertEquals(2, new LandscapeDirImporter().importLandscapesFromUri(Storage.ROOT).size());

		String[] names = Storage.file("yowindow/my").list();
		Arrays.sort(names);
		String found = "";
		for (String name : names) {
			// Digits become #, so a timestamp suffix compares the same on every run:
			// a_<millis>.yla reads as a_#.yla.
			found += name.replaceAll("\\d+", "#") + "=" + Storage.read("yowindow/my/" + name) + " ";
		}
		// The existing a.yla keeps its content and the incoming file takes a suffixed name; a.yla
		// sorts first because '.' comes before '_'.
		assertEquals("a.yla=old a a_#.yla=new a b.yla=b ", found);
		assertEquals("[notes.txt]", Arrays.toString(Storage.file("old/YoWindowWeather/my").list()));
		assertFalse(Storage.file("old/YoWindowWeather/landscape/a.yla").exists());
	}

	@Test
	public void folderImportEmptyWithoutStorageAndAgainAfterCancel() throws Exception {
		Storage.setUp(false);
		Storage.put("old/YoWindowWeather/my/b.yla", "b");
		LandscapeDirImporter importer = new LandscapeDirImporter();
		// With the importer cancelled and storage not granted, the first call must import nothing
		// and leave b.yla in place.
		importer.cancel();
		assertTrue(importer.importLandscapesFromUri(Storage.ROOT).isEmpty());
		assertTrue(Storage.file("old/YoWindowWeather/my/b.yla").exists());

		Storage.setUp(true);
		// After the grant the same importer imports again, so the earlier cancel does not block
		// later calls.
		assertEquals(1, importer.importLandscapesFromUri(Storage.ROOT).size());
	}

	private static LandscapeImportTask run(Uri uri) throws Exception {
		LandscapeImportTask task = new LandscapeImportTask(uri);
		task.start();
		// The task finishes on a worker thread and posts done to the main looper, which finishTask
		// then runs.
		Storage.finishTask();
		return task;
	}

	@Test
	public void fileImportIntoFileStoreOrStorageOrError() throws Exception {
		assertEquals("Unknown uri scheme http", run(Uri.parse("http://host/a.yla")).getError().message);

		Storage.setUp(false);
		Uri uri = Storage.put("Download/beach.yla", "beach");
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "landscape/beach/beach.yla");
		assertEquals("file://" + file.getAbsolutePath(), run(uri).getResultUri().toString());
		assertEquals("beach", Files.readString(file.toPath()));

		Debug.useStorage = true;
		var task = run(uri);
		// Storage mode without a granted tree fails with the message Error and gives no result
		// URI.
		assertEquals("Error", task.getError().message);
		assertNull(task.getResultUri());

		Storage.setUp(true);
		assertEquals("primary:yowindow/imported/beach.yla", DocumentsContract.getDocumentId(run(uri).getResultUri()));
		// A second import of the same name gets a numeric suffix, beach_<digits>.yla, and the
		// first file stays in place.
		assertTrue(run(uri).getResultUri().toString().matches(".*beach_\\d+\\.yla"));
		assertEquals("beach", Storage.read("yowindow/imported/beach.yla"));
	}

	@Test
	public void migrationMovesFileStoreIntoStorageUnlessCancelled() throws Exception {
		Storage.setUp(true);
		String a = run(Storage.put("a.yla", "a")).getResultUri().toString();
		String b = run(Storage.put("b.yla", "b")).getResultUri().toString();
		LandscapeMigrationController controller = new LandscapeMigrationController();
		MutableLiveData<MigrationViewState> state = new MutableLiveData<>();
		controller.setProgressViewState(state);
		boolean[] updated = {false};
		controller.updateSignal.add(value -> updated[0] = true);
		// The task waits for Host until the cancel is made.
		synchronized (Host.class) {
			// Host.geti is static synchronized on the Host.class monitor held here, so the task's
			// Host.geti call stalls until this block ends.
			controller.migrateToStorage();
			assertEquals(MigrationViewState.MIGRATING, state.getValue());
			controller.cancelMigration();
		}
		Storage.finishTask();
		// The cancelled run must not reach FINISHED or fire updateSignal.
		assertEquals(MigrationViewState.MIGRATING, state.getValue());
		assertFalse(updated[0]);

		controller.migrateToStorage();
		Storage.finishTask();
		assertEquals(MigrationViewState.FINISHED, state.getValue());
		assertTrue(updated[0]);
		var files = controller.getMigratedFiles();
		assertEquals(Set.of(a, b), files.keySet());
		assertEquals("primary:yowindow/imported/b.yla", DocumentsContract.getDocumentId(files.get(b).uri));
		assertEquals("b", Storage.read("yowindow/imported/b.yla"));
		assertFalse(new File(Uri.parse(a).getPath()).exists() || new File(Uri.parse(b).getPath()).exists());
	}
}
