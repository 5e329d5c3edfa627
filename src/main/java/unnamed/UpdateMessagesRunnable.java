/*
 * Passes a JSON array of messages to the messages class's static update method, logging any
 * failure instead of throwing it to the running thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

import org.json.JSONArray;

public final class UpdateMessagesRunnable implements Runnable {

    final JSONArray messages;

    public UpdateMessagesRunnable(JSONArray messages) {
        this.messages = messages;
    }

    @Override
    public void run() {
        try {
            LanteMexMessages.updateMessages(messages);
        }
        catch (Exception e) {
            Logger.error("CCMessages", e);
        }
    }
}
