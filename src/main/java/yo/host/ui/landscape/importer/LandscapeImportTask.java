/*
 * A ThreadTask copies one landscape from a content URI into app storage and exposes the resulting
 * URI. doRun calls performImport, which names the landscape from the info's .yla file name or a
 * timestamp, then writes either into the IMPORTED document folder or to a LandscapeFileStore file,
 * depending on Debug.useStorage. Every outcome goes through loadFinished, which posts onLoadFinish
 * to the thread controller, where the task ends with an error or done unless cancelled. resultUri
 * is set only on the success paths.
 */
package yo.host.ui.landscape.importer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.util.io.StreamUtil;

import rs.lib.Debug;
import rs.lib.RsError;
import rs.lib.RsSystemContext;
import rs.lib.locale.RsLocale;
import rs.lib.thread.ThreadTask;

import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.ui.landscape.LandscapeFolders;
import yo.host.ui.landscape.info.LandscapeInfoUtil;
import yo.skyeraser.core.LandscapeFileStore;

public class LandscapeImportTask extends ThreadTask {

	private Uri resultUri;
	private final Uri uri;
	private Context context;

	public LandscapeImportTask(Uri uri)
	{
		this.context = RsSystemContext.geti().getContext();
		this.uri = uri;
		setName("LandscapeImportTask, url=" + uri);
	}

	public Uri getResultUri() {
		return this.resultUri;
	}

	@Override
	protected void doRun()
	{
		performImport();
	}

	private void performImport() {
		String scheme = this.uri.getScheme();
		// Only the content scheme is handled; any other scheme, or a null one, finishes with an
		// error.
		if ("content".equals(scheme)) {
			Context context = RsSystemContext.geti().getContext();
			try (InputStream is = context.getContentResolver().openInputStream(this.uri)) {

				LandscapeFileStore fileStore = new LandscapeFileStore(context);

				String landscapeId;
				// For example, an info file name of "alps.yla" gives the id "alps"; replace strips
				// every ".yla" occurrence, not only the suffix.
				LandscapeInfoUtil.LandscapeInfo info = LandscapeInfoUtil.load(this.context, this.uri);
				if (info != null && !TextUtils.isEmpty(info.fileName) && info.fileName.endsWith(".yla")) {
					landscapeId = info.fileName.replace(".yla", "");
				}
				else {
					landscapeId = "land_" + System.currentTimeMillis();
				}

				if (Debug.useStorage) {
					HostModel model = Host.geti().getModel();
					DocumentFile dir = model.getLandscapeFolders().getFolder(LandscapeFolders.Folder.IMPORTED);
					if (dir == null) throw new IOException("Unable to open imported directory");
					String fileName = landscapeId + ".yla";
					// On a clash the name becomes landscapeId_<millis>.yla, so the existing file
					// is never overwritten.
					if (dir.findFile(fileName) != null) {
						fileName = landscapeId + "_" + System.currentTimeMillis() + ".yla";
					}
					DocumentFile file = dir.createFile("application/yowindow", fileName);
					try (OutputStream os = context.getContentResolver().openOutputStream(file.getUri(), "w")) {
						StreamUtil.copy(is, os);
					}
					this.resultUri = file.getUri();
				}
				else {
					File yaFile = fileStore.getFile(landscapeId, 4);
					// The parent directories are created first because copyToFile writes into that
					// parent directory by name.
					yaFile.getParentFile().mkdirs();
					boolean ok = StreamUtil.copyToFile(is, yaFile.getParentFile(), yaFile.getName());
					Debug.info("LandscapeImportTask", "performImport: ok=%b, path=%s", ok, yaFile.getAbsolutePath());
					// A failed local copy reports the source path and returns without setting
					// resultUri.
					if (!ok) {
						String error = "Problem saving file path=" + this.uri.getPath();
						loadFinished(new RsError("error", error));
						return;
					}
					// here we pass uri like file://path/to/file
					this.resultUri = Uri.parse("file://" + yaFile.getAbsolutePath());
				}
			} catch (IOException e) {
				// This also covers the missing IMPORTED folder, which is thrown as an IOException
				// above.
				loadFinished(new RsError("error", RsLocale.get("Error"), e.getMessage()));
				return;
			} catch (SecurityException e) {
				// The content resolver can throw SecurityException when read access to the URI is
				// not granted.
				String error = "Permission denied\nurl=" + this.uri;
				loadFinished(new RsError("error", error));
				return;
			}
			// Reached only when no branch above returned early, that is, on success.
			loadFinished(null);
		}
		else {
			loadFinished(new RsError("error", "Unknown uri scheme " + scheme));
		}
	}
	
	private void loadFinished(RsError error) {
		getThreadController().post(() -> onLoadFinish(error));
	}

	private void onLoadFinish(RsError e) {
		// Decremented before the cancel check, so the count drops for cancelled tasks too.
		Debug.activeTaskCount--;
		if (isCancelled()) return;
		if (e != null) {
			errorFinish(e);
			return;
		}

		done();
	}
}
