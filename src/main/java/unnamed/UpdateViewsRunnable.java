/*
 * Updates the load-more controls once a load finishes. The progress view is always hidden first,
 * and then the agent state's hasMoreMessages decides whether the More button is shown. Any
 * exception while touching the views is logged under "CCMessages" and does not leave run().
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexMessages;

/**                      Hides the progress view and shows the "More" button
 *                                   when more messages can be loaded.                          */
class UpdateViewsRunnable implements Runnable {
    final MessagesLoadThread holder;

    UpdateViewsRunnable(MessagesLoadThread thread) {
      this.holder = thread;
    }

    @Override
    public void run() {
      try {
          LanteMexMessages.getProgressView(this.holder.messages).setVisibility(View.GONE);
      // When more messages remain, the "no more messages" view is also hidden. Otherwise only the
      // More button is hidden, and that view keeps its current visibility.
      if (LanteMexMessages.getAgentState(this.holder.messages).hasMoreMessages()) {
          LanteMexMessages.getMoreButton(this.holder.messages).setVisibility(View.VISIBLE);
          LanteMexMessages.getNoMoreMessagesView(this.holder.messages).setVisibility(View.GONE);
        } else {
            LanteMexMessages.getMoreButton(this.holder.messages).setVisibility(View.GONE);
          if (LanteMexMessages.getMessages(this.holder.messages).length() == 0)
          {
          }
        }
      }
      catch (Exception ec)
      {
        Logger.error("CCMessages", ec);
      }
    }
  }
