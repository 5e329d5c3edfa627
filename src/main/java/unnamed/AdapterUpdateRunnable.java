/*
 * Replaces the list adapter's contents for a given messages object with a JSON array when run.
 * Exceptions, including a null adapter, are logged and dropped. Unlike AdapterMessagesRunnable, it
 * reaches the adapter through that instance.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

import org.json.JSONArray;

public class AdapterUpdateRunnable implements Runnable {

    final LanteMexMessages messages;
    final JSONArray array;

    public AdapterUpdateRunnable(LanteMexMessages messages, JSONArray jsonarray) {
        this.messages = messages;
        this.array = jsonarray;
    }

    @Override
    public void run() {
        // set messages in adapter
        try {
            LanteMexMessages.getAdapter(messages).setMessages(array);
        }
        catch (Exception e) {
            Logger.error("CCMessages", e);
        }
    }
}
