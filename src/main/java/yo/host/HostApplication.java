/*
 * Stores the application as the shared context before anything reads it.
 */
package yo.host;

import android.app.Application;

import rs.lib.RsSystemContext;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RsSystemContext.geti().setContext(this);
	}
}
