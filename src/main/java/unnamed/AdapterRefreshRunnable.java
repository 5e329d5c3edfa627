/*
 * Tells the messages object's list adapter that its data changed so the list redraws; like any
 * adapter notification, it must run on the UI thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

public class AdapterRefreshRunnable implements Runnable {

    final LanteMexMessages messages;

    public AdapterRefreshRunnable(LanteMexMessages messages) {
        this.messages = messages;
    }

    @Override
    public void run() {
        LanteMexMessages.getAdapter(messages).notifyDataSetChanged();
    }
}
