/*
 * Empty event type; a task's finish signal dispatches null of it.
 */
package rs.lib.core.event;

public class Event {
}
