/*
 * Loads messages off the UI thread. The AgentState first reads what is stored; with no cached
 * messages (null) a fetch starts with fixed arguments, otherwise a non-empty query posts a
 * ShowFilteredMessagesRunnable. The thread then polls the AgentState every 500 ms until it is not
 * busy and posts a view update. If an exception is thrown, it is logged and no view update is
 * posted.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

public class MessagesLoadThread extends Thread {

    final LanteMexMessages messages;

    public MessagesLoadThread(LanteMexMessages messages) {
        this.messages = messages;
    }

    @Override
    public void run() {
        try {

            LanteMexMessages.getAgentState(messages).loadPrefs(messages.getActivity());

            // do we have a cached set of messages?
            if (LanteMexMessages.getAgentState(messages).getCachedMessages() == null) {
                // no, go fetch the messages
                LanteMexMessages.fetchMessages(messages, 0, LanteMexMessages.PAGE_SIZE, false);
            }
            else {
                // with a non-empty query, post it to the handler
                if ((LanteMexMessages.getQuery(messages) != null) && (LanteMexMessages.getQuery(messages).length() != 0))
                    LanteMexMessages.getHandler().post(new ShowFilteredMessagesRunnable(this));
            }


            // wait while message loading is in progress
            while (LanteMexMessages.getAgentState(messages).isBusy()) {
                // An interrupt is logged and the loop continues, so the wait ends only when the
                // AgentState reports it is not busy.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                     Logger.error("CCMessages", e);
                }
            }

            // now update the view
            LanteMexMessages.getHandler().post(new UpdateViewsRunnable(this));
        }
        catch (Exception e) {
            Logger.error("CCMessages", e);
        }
    }
}
