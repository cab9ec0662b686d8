/*
 * Walks through the three landscape moves against a granted storage tree and prints each result:
 * importing old folders into my, importing one downloaded file, and migrating the app file store
 * into storage.
 */
package yo.host;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yo.host.ui.landscape.LandscapeFolders;
import yo.host.ui.landscape.importer.LandscapeDirImporter;
import yo.host.ui.landscape.importer.LandscapeImportTask;
import yo.host.ui.landscape.importer.LandscapeMigrationController;
import yo.host.ui.landscape.view.state.MigrationViewState;

@RunWith(RobolectricTestRunner.class)
public class LandscapeImportExample {

	@Test
	public void run() throws Exception {
		Storage.setUp(true);
		Storage.put("YoWindowWeather/landscape/beach.yla", "beach");
		Storage.put("YoWindowWeather/my/hills.yla", "hills");
		LandscapeImportTask task = new LandscapeImportTask(Storage.put("Download/forest.yla", "forest"));

		new LandscapeDirImporter().importLandscapesFromUri(Storage.ROOT).forEach(item -> System.out.println("folder import: " + item.file.getUri()));
		// Getting the my folder also creates it if it is missing.
		for (DocumentFile file : Host.geti().getModel().getLandscapeFolders().getFolder(LandscapeFolders.Folder.MY).listFiles()) {
			System.out.println("  now in my: " + file.getUri());
		}

		// The task finishes on a worker thread, so finishTask runs its posted finish before the
		// result is read.
		task.start();
		Storage.finishTask();
		System.out.println("one-file import: " + task.getResultUri());

		LandscapeMigrationController controller = new LandscapeMigrationController();
		MutableLiveData<MigrationViewState> state = new MutableLiveData<>();
		state.observeForever(value -> System.out.println("migration: " + value));
		controller.setProgressViewState(state);
		controller.migrateToStorage();
		Storage.finishTask();
		controller.getMigratedFiles().forEach((old, file) -> System.out.println("  " + old + " -> " + file.uri));
	}
}
