/*
 * Scans the cached messages in the background for any unread one: a message counts if msgDirection
 * is not 2 and msgStatus is "N". The result goes to setNewMessages, and is false when the cache is
 * null or empty. If the main instance exists, a NotifyTask is then posted to its handler.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnreadChecker extends Thread {
	final MessageHandler handler;

	UnreadChecker(MessageHandler instance) {
		handler = instance;
	}

	@Override
	public void run() {
		boolean hasUnread = false;
		LanteMexMain.setSession(AgentState.getInstance());
		final JSONArray messages = LanteMexMain.getSession()
				.getCachedMessages();
		if ((messages != null) && (messages.length() != 0)) {
			// Iterate through messages looking for unread messages.
			for (int i = 0; i < messages.length(); i++) {
				try {
					final JSONObject message = messages.getJSONObject(i);
					if ((message.getInt("msgDirection") != 2)
							&& message.getString("msgStatus").equals("N")) {
						hasUnread = true;
						// One match is enough, so the scan stops at the first unread message.
						break;
					}
				} catch (JSONException e) {
					// A message missing either field, or holding the wrong type, is logged and
					// skipped.
					Logger.logException("CCMain", e);
				}
			}
		}

		// Update the unread status
		LanteMexMain.getSession().setNewMessages(hasUnread);
		// Update the UI
		if (LanteMexMain.instance != null) {
			LanteMexMain.getHandler().post(new NotifyTask(this));
		}
	}
}
