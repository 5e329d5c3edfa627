/*
 * Receives the result of an asynchronous statistics request made through ProfileStore.requestStats,
 * such as the installed applications with their package sizes.
 */
package unnamed;

import org.json.JSONObject;

public interface StatsListener {
	/** Called once the request has ended, after any onStatsReady. */
	void onFinished();

	/**
	 * Delivers the collected statistics. A non-zero type marks a partial result, and
	 * errorMessageResId then names the string that tells why (0 when there is none).
	 */
	void onStatsReady(JSONObject json, int type, int errorMessageResId);
}
