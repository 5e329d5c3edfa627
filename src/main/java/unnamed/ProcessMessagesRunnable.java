/*
 * When run, saves a JSON array of messages and its index map into the agent's message cache. Any
 * exception from the cache write is logged and dropped, so a failed save never reaches the thread
 * running it.
 */
package unnamed;

import android.util.SparseIntArray;

import org.json.JSONArray;

public final class ProcessMessagesRunnable implements Runnable {

    final AgentState manager;
    final JSONArray messages;
    final SparseIntArray indexMap;

    public ProcessMessagesRunnable(AgentState manager, JSONArray jsonObjects, SparseIntArray indexMap) {
        this.manager = manager;
        this.messages = jsonObjects;
        this.indexMap = indexMap;
    }

    @Override
    public void run() {
        try {
            // update what we have saved in our message cache
            manager.setCachedMessages(messages, indexMap);
        }
        catch (Exception e) {
            Logger.error("CCMessages", e);
        }
    }
}
