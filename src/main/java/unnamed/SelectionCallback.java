/*
 * Told by the message list adapter when its set of selected rows changes: a row was selected, or
 * the last selected row was cleared.
 */
package unnamed;

public interface SelectionCallback {
	void onItemSelected();

	void onSelectionEmpty();
}
