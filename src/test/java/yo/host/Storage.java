package yo.host;

import static org.robolectric.Shadows.shadowOf;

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

/** The device's and the user's part: the storage provider, its granted root and files. */
public final class Storage {

	public static final Uri ROOT = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:");

	public static void setUp(boolean grant) {
		Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
		if (grant) RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(ROOT, 3); // read, write
	}

	public static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	public static Uri put(String path, String content) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.writeString(file(path).toPath(), content);
		return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + path);
	}

	public static String read(String path) throws IOException {
		return Files.readString(file(path).toPath());
	}

	/** Waits for a worker to post its finish, then runs it on the main looper. */
	public static void finishTask() throws InterruptedException {
		var looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 2000 && looper.isIdle(); i++) {
			Thread.sleep(5);
		}
		looper.idle();
	}
}
