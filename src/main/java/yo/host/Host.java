/*
 * Lazily creates one Host that holds the model; geti locks Host.class, so concurrent first calls
 * share one instance.
 */
package yo.host;

import yo.host.model.HostModel;

public final class Host {

	private static Host instance;
	private final HostModel model = new HostModel();

	public static synchronized Host geti() {
		if (instance == null) instance = new Host();
		return instance;
	}

	public HostModel getModel() {
		return this.model;
	}
}
