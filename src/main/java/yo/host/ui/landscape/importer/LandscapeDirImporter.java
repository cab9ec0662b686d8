/*
 * Searches a user-picked document tree breadth-first for a directory that is either the app's own
 * yowindow folder, matched by URI, or one with a yowindow name, and copies its .yla landscape
 * files into the app's landscape folders. importLandscapesFromUri first gathers ImportItem entries
 * through addLandscapeFiles and then copies each one, renaming on a name clash and deleting the
 * source after a successful copy. The volatile cancelled flag is reset at the start of each call
 * and set by cancel(). It is checked for each listed entry and each copied file, and a cancelled
 * call returns an empty list even when some files were already copied.
 */
package yo.host.ui.landscape.importer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import core.util.io.StreamUtil;

import rs.lib.Debug;
import rs.lib.RsSystemContext;
import rs.lib.storage.document.DocumentFileUtil;

import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.ui.landscape.LandscapeFolders;
import yo.lib.utils.IoUtils;

/**
 * Searches the picked directory tree for a yowindow directory.
 * Inside it there should be "landscape" directory, its landscape files are copied to the app folders.
 */
public final class LandscapeDirImporter {

	private volatile boolean cancelled;
	private final Context context;


	public LandscapeDirImporter() {
		this.context = RsSystemContext.geti().getContext();
	}

	/**
	 * Returns an empty list when the importer is cancelled during the call.
	 */
	public List<ImportItem> importLandscapesFromUri(Uri uri) {
		// Reset here so that a cancel from an earlier run does not abort this one.
		this.cancelled = false;
		HostModel model = Host.geti().getModel();
		LandscapeFolders folders = model.getLandscapeFolders();

		List<ImportItem> importDataList = new ArrayList<>();
		
		DocumentFile root = DocumentFile.fromTreeUri(this.context, uri);
		if (root == null) return Collections.emptyList();

		// Queue for the breadth-first walk: pop takes from the head and addLast appends to the
		// tail, so directories are examined level by level from the root.
		LinkedList<DocumentFile> list = new LinkedList<>();
		list.add(root);
		
		DocumentFile yowindowWeather = folders.getFolder(LandscapeFolders.Folder.YOWINDOW);
		// Without the app's yowindow folder there is no URI to compare against, so the call
		// returns before scanning anything.
		if (yowindowWeather == null) return Collections.emptyList();
		
		boolean found = false;

		int n = 0;
		// The walk ends when the queue runs out or a matching directory has yielded at least one
		// file; n counts the directories popped.
		while (!list.isEmpty() && !found) {
			n++;
			DocumentFile curDir = list.pop();
			for (DocumentFile file : curDir.listFiles()) {
				if (cancelled) return Collections.emptyList();
				if (file.isFile()) continue;
				// A URI match reads only the "landscape" subdirectory, not the MY subdirectory as
				// a name match does.
				if (yowindowWeather.getUri().equals(file.getUri())) {
					// the app's own yowindow directory was found
					found = addLandscapeFiles(file, "landscape", importDataList);
					if (found) break;
				} else if (LandscapeFolders.Folder.YOWINDOW.dirName.equals(file.getName()) ||
						"YoWindowWeather".equals(file.getName())) {
					Debug.info(TAG, "importLandscapesFromUri: found yowindow dir %s", file.getUri());
					// a yowindow directory was found by its name
					found = addLandscapeFiles(file, "landscape", importDataList);
					// The non-short-circuit | makes the MY subdirectory get scanned even when
					// "landscape" already produced files, so both sets are appended.
					found = addLandscapeFiles(file, LandscapeFolders.Folder.MY.dirName, importDataList) | found;
					if (found) break;
				} else {
					// Only directories matching neither test are queued, so a matched directory
					// that yields no files is neither descended into nor ends the search.
					list.addLast(file);
				}
			}
		}
		
		Debug.log(TAG, "importLandscapesFromUri: examined %d dirs", n);
		Debug.info(TAG, "importLandscapesFromUri: found %d files", importDataList.size());

		List<ImportItem> items = new ArrayList<>();
		int size = importDataList.size();
		for (int i = 0; i < size; i++) {
			if (cancelled) return Collections.emptyList();
			ImportItem item = importDataList.get(i);
			// Every item carries the MY folder name, which is resolved to a folder here; if it
			// cannot be resolved, the loop stops and the remaining items are skipped.
			DocumentFile targetDir = folders.getFolder(LandscapeFolders.FolderResolver.resolve(item.targetDir));
			if (targetDir == null) break;
			String fileName = item.file.getName();
			if (DocumentFileUtil.findFile(targetDir, fileName) != null) {
				// For example, an existing "alps.yla" makes the copy "alps_<millis>.yla"; a null
				// name yields "null_<millis>.yla" through string concatenation.
				fileName = (fileName != null ? fileName.replace(".yla", "") : null) + "_" + System.currentTimeMillis() + ".yla";
			}
			Debug.log(TAG, "importLandscapesFromUri: importing %s", item.file.getUri());
			DocumentFile file = targetDir.createFile("application/yowindow", fileName);
			ContentResolver contentResolver = this.context.getContentResolver();
			// Try-with-resources closes both streams, and the output is closed at the next step
			// before the item is recorded and its source deleted.
			try (OutputStream file_os = contentResolver.openOutputStream(file.getUri(), "w");
					InputStream file_is = contentResolver.openInputStream(item.file.getUri())) {
				StreamUtil.copy(file_is, file_os);
				IoUtils.closeSilently(file_os);
				items.add(item);
				// The source is deleted only after the copy returns, so an IOException leaves it
				// in place and keeps the item out of the result.
				item.file.delete();
			}
			catch (IOException e) {
				// A failed copy is logged and the loop moves on to the next item.
				Debug.error("importLandscapesFromUri", e);
			}
		}
		
		Debug.log(TAG, "importLandscapesFromUri: copied %d files", items.size());
		
		return items;
	}

	/**
	 * Looks up landscapesDirName directly under root and adds each "yla" file as an item aimed at
	 * the MY folder, whichever subdirectory it came from. Returns false when the directory is
	 * missing or holds no such files.
	 */
	private boolean addLandscapeFiles(DocumentFile root, String landscapesDirName, List<ImportItem> list) {
		DocumentFile dir = DocumentFileUtil.findDir(root, landscapesDirName);
		if (dir == null) return false;
		List<DocumentFile> fileList = DocumentFileUtil.listFiles(dir, "yla");
		for (DocumentFile f : fileList) {
			list.add(new ImportItem(f, LandscapeFolders.Folder.MY.dirName));
		}
		return !fileList.isEmpty();
	}
	
	public void cancel() {
		Debug.trace(TAG, "cancel");
		this.cancelled = true;
	}

	/**
	 * Pairs a source file with the folder name that FolderResolver maps to the copy's destination.
	 */
	public static final class ImportItem {

		public final DocumentFile file;
		public final String targetDir;

		public ImportItem(DocumentFile file, String targetDir) {
			this.file = file;
			this.targetDir = targetDir;
		}
	}

	private static final String TAG = "LandscapeDirImportHelper";
	
}
