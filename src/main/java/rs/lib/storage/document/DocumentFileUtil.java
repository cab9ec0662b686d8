/*
 * Small lookups in a DocumentFile folder: a child by name, a child that must be a folder, and the
 * plain files with a given extension.
 */
package rs.lib.storage.document;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.List;

public final class DocumentFileUtil {

	public static DocumentFile findFile(DocumentFile dir, String name) {
		return dir.findFile(name);
	}

	public static DocumentFile findDir(DocumentFile root, String name) {
		DocumentFile file = root.findFile(name);
		return file != null && file.isDirectory() ? file : null;
	}

	public static List<DocumentFile> listFiles(DocumentFile dir, String extension) {
		List<DocumentFile> list = new ArrayList<>();
		for (DocumentFile file : dir.listFiles()) {
			String name = file.getName();
			// The extension comes without the dot and matches case-sensitively, so "yla" keeps
			// a.yla but not a.YLA or a folder named x.yla.
			if (file.isFile() && name != null && name.endsWith("." + extension)) list.add(file);
		}
		return list;
	}
}
