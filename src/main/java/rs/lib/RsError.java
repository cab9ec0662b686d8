/*
 * Holds an error's id, message and optional details; the two-argument constructor leaves details
 * null.
 */
package rs.lib;

public class RsError {

	public final String id;
	public final String message;
	public final String details;

	public RsError(String id, String message) {
		this(id, message, null);
	}

	public RsError(String id, String message, String details) {
		this.id = id;
		this.message = message;
		this.details = details;
	}
}
