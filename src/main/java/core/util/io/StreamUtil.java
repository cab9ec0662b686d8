/*
 * Copies a byte stream in 8 KB chunks, either between two given streams or into a named file in a
 * folder, where a failed copy is logged and reported as false.
 */
package core.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rs.lib.Debug;

public final class StreamUtil {

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	public static boolean copyToFile(InputStream in, File dir, String name) {
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			copy(in, out);
			return true;
		}
		catch (IOException e) {
			Debug.error("copyToFile", e);
			return false;
		}
	}
}
