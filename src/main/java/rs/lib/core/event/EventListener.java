/*
 * Callback that a Signal calls with each dispatched value.
 */
package rs.lib.core.event;

public interface EventListener<T> {
	void onEvent(T value);
}
