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

/** The device's and the user's part: the storage provider, the granted storage root, files put in it. */
public final class Storage {

	public static void register() {
		Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
	}

	/** Grants the storage root tree, as the system picker does, and returns it. */
	public static Uri grantRoot() {
		register();
		Uri root = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:");
		int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(root, flags);
		return root;
	}

	public static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Puts a file in the storage and returns its document uri. */
	public static Uri put(String path, String content) throws IOException {
		File file = file(path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + path);
	}

	public static String read(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	/** Waits for a worker to post its finish, then runs it on the main looper. */
	public static void finishTask() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
