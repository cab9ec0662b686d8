package rs.lib;

import android.util.Log;

public final class Debug {

	/** False: imports go to the app file store; true: to the storage folders. */
	public static boolean useStorage;
	public static int activeTaskCount;

	public static void log(String tag, String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public static void info(String tag, String format, Object... args) {
		Log.i(tag, String.format(format, args));
	}

	public static void trace(String tag, String message) {
		Log.v(tag, message);
	}

	public static void error(String message, Throwable throwable) {
		Log.e("Debug", message, throwable);
	}
}
