/*
 * Deletes messages on a background thread. The given array goes to the server client, then the
 * fragment's current message list and flags are saved and committed, and the launcher is notified.
 * The local save runs even when the server call fails, so in that case the deletion exists on the
 * device only.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

import org.json.JSONArray;

/**              Deletes the given messages on the server
 *                    and saves the local message list.     */
public class DeleteMessagesThread extends Thread {
	final LanteMexMessages messages;
	final JSONArray deletedMessages;

	public DeleteMessagesThread(LanteMexMessages messages, JSONArray deletedMessages) {
		this.messages = messages;
		this.deletedMessages = deletedMessages;
	}

  @Override
  public void run() {
    // An empty array skips everything, including the local save and the launcher notification.
    if (this.deletedMessages.length() != 0) {
      try {
        LanteMexMessages.getClient(this.messages).deleteMessages(this.deletedMessages);
      } catch (NetworkException ec) {
        Logger.error("CCMessages",
          "A connection problem has occured while deleting messages. Changes to messages will be client sided only",
          ec);
      }
      // Only the fragment's current list and flags are saved, not the deleted array, so the list
      // must already lack the deleted messages when this thread runs.
      LanteMexMessages.getAgentState(this.messages).setCachedMessages(LanteMexMessages.getMessages(this.messages), LanteMexMessages.getMessageIndex(this.messages));
      LanteMexMessages.getAgentState(this.messages).commit();
      try {
          // A failure to notify the launcher is only logged as a warning, after the save has
          // already been committed.
          LanteMexMessages.sendMessageToLauncher(LanteMexMessages.getAgentState(this.messages).getApplicationContext());
      }
      catch (Exception e)
      {
        Logger.warn("CCMessages", "sendMessageToKoboLauncher exception deleting" + 
          e.toString());
      }
    }
  }
}
