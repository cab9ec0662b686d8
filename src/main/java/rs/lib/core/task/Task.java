/*
 * Base for work that ends by dispatching onFinishSignal, with the error stored first when it
 * fails, and with a cancel flag that the work polls.
 */
package rs.lib.core.task;

import rs.lib.RsError;
import rs.lib.core.event.Event;
import rs.lib.signal.Signal;

public abstract class Task {

	public final Signal<Event> onFinishSignal = new Signal<>();
	/**
	 * Volatile because cancel and the work may run on different threads.
	 */
	private volatile boolean cancelled;
	private RsError error;

	public abstract void start();

	public void cancel() {
		this.cancelled = true;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public RsError getError() {
		return this.error;
	}

	protected void done() {
		this.onFinishSignal.dispatch(null);
	}

	protected void errorFinish(RsError error) {
		this.error = error;
		done();
	}
}
