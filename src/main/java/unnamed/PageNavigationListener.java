/*
 * Receives the pull gestures of a PullableListView: the start of a pull, each update while pulling,
 * the pull passing its threshold, and a pull given up before the threshold.
 */
package unnamed;

public interface PageNavigationListener {
	/** A pull has started at the top of the list. */
	void onSwipeLeft();

	/** The pull ended or was cancelled before it triggered. */
	void onSwipeRight();

	/** The pull distance changed; the list's percent pulled holds the new value. */
	void onSwipeUp();

	/** The pull passed its threshold. */
	void onSwipeDown();
}
