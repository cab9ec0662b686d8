/*
 * Throws IllegalStateException when a value that must be null isn't, or when called off the main
 * thread.
 */
package rs.lib.util;

import android.os.Looper;

public final class Assert {

	public static void checkNull(Object value, String message) {
		if (value != null) throw new IllegalStateException(message);
	}

	public static void checkThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Not the main thread");
	}
}
