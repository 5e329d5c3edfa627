/*
 * Receives the touches that land on the pinned group header of LanteMexExpandableListView. The x
 * position of a press and of its release lets the listener decide whether the touch hit the
 * header's check box or the row itself.
 */
package unnamed;

public interface PinnedHeaderTouchListener {
	/** Called on release inside the header; true consumes the touch. */
	boolean onRelease(int x);

	/** Called on press inside the header; true marks the header as pressed. */
	boolean onPress(int x);

	/** The finger left the header while it was pressed. */
	void onFinish();

	/** The touch was cancelled inside the header. */
	void onCancel();
}
