/*
 * Runs doRun on a new named thread and keeps a handler on the starting thread's looper, through
 * which the work posts its finish back.
 */
package rs.lib.thread;

import android.os.Handler;
import android.os.Looper;

import rs.lib.Debug;
import rs.lib.core.task.Task;

public abstract class ThreadTask extends Task {

	private String name = "ThreadTask";
	private Handler threadController;

	public void setName(String name) {
		this.name = name;
	}

	public Handler getThreadController() {
		return this.threadController;
	}

	@Override
	public void start() {
		// start must run on a thread that has a Looper, since the handler is bound to
		// Looper.myLooper().
		this.threadController = new Handler(Looper.myLooper());
		Debug.activeTaskCount++;
		new Thread(this::doRun, this.name).start();
	}

	protected abstract void doRun();
}
