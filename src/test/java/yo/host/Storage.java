package yo.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.android.externalstorage.ExternalStorageProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The device's and the user's part: the storage provider, the granted storage root, its files. */
public final class Storage {

	public static final Uri ROOT = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:");

	/** Registers the provider and, when grant, grants the storage root as the system picker does. */
	public static void setUp(boolean grant) {
		Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
		int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		if (grant) RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(ROOT, flags);
	}

	public static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Puts a file in the storage; returns its document uri. */
	public static Uri put(String path, String content) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.writeString(file(path).toPath(), content);
		return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + path);
	}

	/** Waits for a worker to post its finish, then runs it on the main looper. */
	public static void finishTask() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 2000 && looper.isIdle(); i++) {
			Thread.sleep(5);
		}
		looper.idle();
	}
}
