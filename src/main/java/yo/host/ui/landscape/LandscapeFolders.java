package yo.host.ui.landscape;

import android.content.Context;
import android.content.UriPermission;

import androidx.documentfile.provider.DocumentFile;

import java.util.List;

import rs.lib.RsSystemContext;
import rs.lib.storage.document.DocumentFileUtil;

/**
 * The app's folders in the storage tree the user granted: YOWINDOW, with MY and IMPORTED inside it.
 */
public final class LandscapeFolders {

	public enum Folder {
		YOWINDOW("yowindow"),
		MY("my"),
		IMPORTED("imported");

		public final String dirName;

		Folder(String dirName) {
			this.dirName = dirName;
		}
	}

	public static final class FolderResolver {

		public static Folder resolve(String dirName) {
			for (Folder folder : Folder.values()) {
				if (folder.dirName.equals(dirName)) return folder;
			}
			return null;
		}
	}

	/**
	 * Finds the folder, creating each folder on the way when missing; null when no storage is granted.
	 */
	public DocumentFile getFolder(Folder folder) {
		Context context = RsSystemContext.geti().getContext();
		List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
		if (permissions.isEmpty()) return null;
		DocumentFile root = DocumentFile.fromTreeUri(context, permissions.get(0).getUri());
		DocumentFile dir = findOrCreateDir(root, Folder.YOWINDOW.dirName);
		return folder == Folder.YOWINDOW ? dir : findOrCreateDir(dir, folder.dirName);
	}

	private static DocumentFile findOrCreateDir(DocumentFile parent, String name) {
		DocumentFile dir = DocumentFileUtil.findDir(parent, name);
		return dir != null ? dir : parent.createDirectory(name);
	}
}
