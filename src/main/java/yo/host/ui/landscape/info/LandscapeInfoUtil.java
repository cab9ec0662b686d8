/*
 * Reads a content URI's display name through the content resolver into a LandscapeInfo.
 */
package yo.host.ui.landscape.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public final class LandscapeInfoUtil {

	public static LandscapeInfo load(Context context, Uri uri) {
		String[] projection = {OpenableColumns.DISPLAY_NAME};
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
			// Returns null when the provider gives no cursor or no row; try-with-resources skips
			// closing a null cursor.
			if (cursor == null || !cursor.moveToFirst()) return null;
			LandscapeInfo info = new LandscapeInfo();
			info.fileName = cursor.getString(0);
			return info;
		}
	}

	public static final class LandscapeInfo {
		public String fileName;
	}
}
