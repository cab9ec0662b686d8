/*
 * Locates landscapes in the app's files/landscape folder, one subfolder per id holding <id>.yla,
 * so beach maps to landscape/beach/beach.yla.
 */
package yo.skyeraser.core;

import android.content.Context;

import java.io.File;

public final class LandscapeFileStore {

	private final File dir;

	public LandscapeFileStore(Context context) {
		this.dir = new File(context.getFilesDir(), "landscape");
	}

	/** The landscape archive, type 4, the only type. */
	public File getFile(String landscapeId, int type) {
		return new File(new File(this.dir, landscapeId), landscapeId + ".yla");
	}

	public String[] getLandscapeIds() {
		String[] ids = this.dir.list();
		// A missing folder lists as null, which is returned here as no ids.
		return ids != null ? ids : new String[0];
	}
}
