/*
 * Keeps listeners in the order they were added and calls each one with a dispatched value.
 */
package rs.lib.signal;

import java.util.ArrayList;
import java.util.List;

import rs.lib.core.event.EventListener;

public class Signal<T> {

	private final List<EventListener<T>> listeners = new ArrayList<>();

	public void add(EventListener<T> listener) {
		this.listeners.add(listener);
	}

	public void removeAll() {
		this.listeners.clear();
	}

	public void dispatch(T value) {
		// Iterating over a copy lets listeners add or clear listeners during dispatch without a
		// ConcurrentModificationException.
		for (EventListener<T> listener : new ArrayList<>(this.listeners)) {
			listener.onEvent(value);
		}
	}
}
