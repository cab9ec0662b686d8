/*
 * Owns the single LandscapeFolders that Host hands out.
 */
package yo.host.model;

import yo.host.ui.landscape.LandscapeFolders;

public final class HostModel {

	private final LandscapeFolders landscapeFolders = new LandscapeFolders();

	public LandscapeFolders getLandscapeFolders() {
		return this.landscapeFolders;
	}
}
