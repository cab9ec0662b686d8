/*
 * Finds the landscape folders in the first storage tree the user granted: yowindow at its root,
 * with my and imported inside it, creating any that are missing. Folder names are the enum names
 * in lower case, and FolderResolver maps such a name back to its enum constant.
 */
package yo.host.ui.landscape;

import android.content.Context;
import android.content.UriPermission;

import androidx.documentfile.provider.DocumentFile;

import java.util.List;
import java.util.Locale;

import rs.lib.RsSystemContext;
import rs.lib.storage.document.DocumentFileUtil;

public final class LandscapeFolders {

	public enum Folder {
		YOWINDOW,
		MY,
		IMPORTED;

		public final String dirName = name().toLowerCase(Locale.ROOT);
	}

	public static final class FolderResolver {

		public static Folder resolve(String dirName) {
			// Upper-casing lets "imported" resolve to IMPORTED; an unknown name makes valueOf
			// throw IllegalArgumentException.
			return Folder.valueOf(dirName.toUpperCase(Locale.ROOT));
		}
	}

	/** Null when no storage is granted; MY and IMPORTED are inside YOWINDOW, made when missing. */
	public DocumentFile getFolder(Folder folder) {
		Context context = RsSystemContext.geti().getContext();
		List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
		if (permissions.isEmpty()) return null;
		// Only the first persisted grant is used; any others are ignored.
		DocumentFile root = DocumentFile.fromTreeUri(context, permissions.get(0).getUri());
		DocumentFile dir = findOrCreateDir(root, Folder.YOWINDOW.dirName);
		return folder == Folder.YOWINDOW ? dir : findOrCreateDir(dir, folder.dirName);
	}

	private static DocumentFile findOrCreateDir(DocumentFile parent, String name) {
		DocumentFile dir = DocumentFileUtil.findDir(parent, name);
		return dir != null ? dir : parent.createDirectory(name);
	}
}
