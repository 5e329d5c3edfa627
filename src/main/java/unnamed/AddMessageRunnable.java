/*
 * Appends one message to the given JSON array and then tells the shared message adapter that its
 * data changed, so the list redraws. Any exception from either step is logged under "CCMessages"
 * and not rethrown.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

import org.json.JSONArray;
import org.json.JSONObject;

/**      Adds a message to the given message list and refreshes the list view.      */


public final class AddMessageRunnable implements Runnable {
	final JSONArray messageArray;
	final JSONObject message;

	public AddMessageRunnable(JSONArray messageArray, JSONObject message) {
		this.messageArray = messageArray;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			// put appends to the end, so the new message comes last in array order.
			this.messageArray.put(this.message);

			LanteMexMessages.getAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			Logger.error("CCMessages", e);
		}
	}
}
