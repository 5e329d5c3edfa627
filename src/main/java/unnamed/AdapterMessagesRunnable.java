/*
 * Same adapter update as AdapterUpdateRunnable, but it reaches the adapter through the static
 * accessor with no messages object. Exceptions are logged and dropped.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

import org.json.JSONArray;

public final class AdapterMessagesRunnable implements Runnable {

    final JSONArray array;

    public AdapterMessagesRunnable(JSONArray messages) {
        this.array = messages;
    }

    @Override
    public void run() {
        // set messages in adapter
        try {
            LanteMexMessages.getAdapter().setMessages(array);
        }
        catch (Exception e) {
            Logger.error("CCMessages", e);
        }
    }
}
