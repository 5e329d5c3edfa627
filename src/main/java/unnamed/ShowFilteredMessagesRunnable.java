/*
 * Passes the fragment's loaded messages to its list adapter, either filtered or unfiltered.
 * Everything is reached through the holder thread's messages fragment, so the list and filter used
 * are whatever that fragment holds when the runnable runs.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

/**        Hands the loaded messages to the list adapter, filtered when a filter is set.     */
class ShowFilteredMessagesRunnable implements Runnable {
    final MessagesLoadThread holder;

    ShowFilteredMessagesRunnable(MessagesLoadThread thread) {
      this.holder = thread;
    }

    @Override
    public void run() {
      // A non-null filter selects showMessages with that filter. A null filter falls back to
      // showAllMessages on the same list.
      if (LanteMexMessages.getMessageFilter(holder.messages) != null) {
          LanteMexMessages.getAdapter(this.holder.messages)
      .showMessages(LanteMexMessages.getMessages(this.holder.messages), LanteMexMessages.getMessageFilter(this.holder.messages));
      } else {
          LanteMexMessages.getAdapter(this.holder.messages).showAllMessages(LanteMexMessages.getMessages(this.holder.messages));
      }
    }
  }
