/*
 * Progress states a migration view shows: running, then done.
 */
package yo.host.ui.landscape.view.state;

public enum MigrationViewState {
	MIGRATING,
	FINISHED
}
