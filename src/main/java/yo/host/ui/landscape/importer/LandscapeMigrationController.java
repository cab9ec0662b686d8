/*
 * Starts a MigrationTask, mirrors its lifecycle into a LiveData of MigrationViewState, and keeps
 * the map of migrated files once it finishes. setProgressViewState must be called before
 * migrateToStorage, which publishes MIGRATING. The finish listener then publishes FINISHED, stores
 * the task's results, clears the task reference and dispatches updateSignal. migrationTask is
 * non-null only while a migration runs, which is what lets the assertion refuse a second
 * concurrent start.
 */
package yo.host.ui.landscape.importer;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import rs.lib.Debug;
import rs.lib.core.event.Event;
import rs.lib.core.event.EventListener;
import rs.lib.core.task.Task;
import rs.lib.signal.Signal;
import rs.lib.util.Assert;

import yo.host.storage.MigrationTask;
import yo.host.ui.landscape.view.state.MigrationViewState;

/**
 * Runs the landscape migration task and reports its progress.
 */
public final class LandscapeMigrationController {
	public final Signal<Object> updateSignal = new Signal<>();
	private MutableLiveData<MigrationViewState> progressViewState;
	private Map<String, ? extends MigrationTask.MigratedFile> migratedFiles = new HashMap<>();
	private MigrationTask migrationTask;

	public final Map<String, MigrationTask.MigratedFile> getMigratedFiles() {
		// Unchecked cast of the wildcard map; the map starts empty and is replaced only through
		// setMigratedFiles.
		return (Map<String, MigrationTask.MigratedFile>) this.migratedFiles;
	}

	public final void migrateToStorage() {
		Debug.log("LandscapeMigrationController", "migrateToStorage");
		// Fails if a migration is already running.
		Assert.checkNull(this.migrationTask, "Ouch!");
		Assert.checkThread();
		// LiveData.setValue must be called on the main thread.
		this.progressViewState.setValue(MigrationViewState.MIGRATING);
		MigrationTask task = new MigrationTask();
		task.onFinishSignal.add(new EventListener<Event>() {
			@Override
			public void onEvent(Event obj) {
				progressViewState.setValue(MigrationViewState.FINISHED);
				LandscapeMigrationController.this.setMigratedFiles(task.getMigratedFiles());
				LandscapeMigrationController.this.migrationTask = null;
				LandscapeMigrationController.this.updateSignal.dispatch(null);
			}
		});
		// Stored before start so that cancelMigration can find the task as soon as it runs.
		this.migrationTask = task;
		task.start();
	}

	public final void cancelMigration() {
		Task task = this.migrationTask;
		if (task != null) {
			if (task.onFinishSignal != null) {
				// With its finish listeners removed, the task's results are never stored and
				// FINISHED is never published. The task stops between files.
				task.onFinishSignal.removeAll();
			}
			task.cancel();
			// Clearing the reference lets a later migrateToStorage pass its null assertion.
			this.migrationTask = null;
		}
	}

	public final void setProgressViewState(MutableLiveData<MigrationViewState> progressViewState) {
		this.progressViewState = progressViewState;
	}

	public final void setMigratedFiles(Map<String, ? extends MigrationTask.MigratedFile> map) {
		this.migratedFiles = map;
	}
}
