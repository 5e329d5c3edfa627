/*
 * Receives the pull gestures of a PullableListView: the start of a pull, each update while pulling,
 * the pull passing its threshold, and a pull given up before the threshold.
 */
package unnamed;

public interface OnPullListener {
	/** A pull has started at the top of the list. */
	void onPullStart();

	/** The pull ended or was cancelled before it triggered. */
	void onPullReset();

	/** The pull distance changed; the list's percent pulled holds the new value. */
	void onPullUpdate();

	/** The pull passed its threshold. */
	void onPullTriggered();
}
