/*
 * Stops the refresh spinner on the UI thread, except for forced refreshes, whose progress is
 * cleared later by the refresh-finished step.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

class MessagesSpinnerRunnable implements Runnable {

    final MessagesRefreshThread thread;

    MessagesSpinnerRunnable(MessagesRefreshThread thread) {
        this.thread = thread;
    }
    @Override
    public void run() {
        if (!thread.forceUpdate)
            LanteMexMessages.stopRefreshSpinner(thread.messages);
    }
}
