/*
 * Keeps one process-wide Android context, which is null until HostApplication.onCreate sets it,
 * for code that has no context passed in.
 */
package rs.lib;

import android.content.Context;

public final class RsSystemContext {

	private static final RsSystemContext instance = new RsSystemContext();
	private Context context;

	public static RsSystemContext geti() {
		return instance;
	}

	public Context getContext() {
		return this.context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
