package yo.host.storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import core.util.io.StreamUtil;

import rs.lib.Debug;
import rs.lib.RsSystemContext;
import rs.lib.thread.ThreadTask;

import yo.host.Host;
import yo.host.ui.landscape.LandscapeFolders;
import yo.skyeraser.core.LandscapeFileStore;

public final class MigrationTask extends ThreadTask {

	private final Map<String, MigratedFile> migratedFiles = new HashMap<>();

	public MigrationTask() {
		setName("MigrationTask");
	}

	public Map<String, MigratedFile> getMigratedFiles() {
		return this.migratedFiles;
	}

	@Override
	protected void doRun() {
		Context context = RsSystemContext.geti().getContext();
		LandscapeFileStore fileStore = new LandscapeFileStore(context);
		DocumentFile dir = Host.geti().getModel().getLandscapeFolders().getFolder(LandscapeFolders.Folder.IMPORTED);
		for (String landscapeId : fileStore.getLandscapeIds()) {
			// With no granted storage the folder is null, so nothing moves, but done is still
			// posted.
			if (dir == null || isCancelled()) break;
			File file = fileStore.getFile(landscapeId, 4);
			if (!file.isFile()) continue;
			String fileName = landscapeId + ".yla";
			if (dir.findFile(fileName) != null) {
				// A name clash gets a millisecond suffix, so beach.yla becomes beach_<millis>.yla.
				fileName = landscapeId + "_" + System.currentTimeMillis() + ".yla";
			}
			DocumentFile target = dir.createFile("application/yowindow", fileName);
			try (InputStream is = new FileInputStream(file);
					OutputStream os = context.getContentResolver().openOutputStream(target.getUri(), "w")) {
				StreamUtil.copy(is, os);
			}
			catch (IOException e) {
				Debug.error("MigrationTask", e);
				continue;
			}
			// The source is deleted only after a full copy; a failed copy keeps the source and
			// records nothing.
			file.delete();
			this.migratedFiles.put("file://" + file.getAbsolutePath(), new MigratedFile(target.getUri()));
		}
		getThreadController().post(this::done);
	}

	public static final class MigratedFile {

		public final Uri uri;

		public MigratedFile(Uri uri) {
			this.uri = uri;
		}
	}
}
