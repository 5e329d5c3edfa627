/*
 * LoadMoreThread posts this after every load, whether or not it succeeded, so the controls are
 * restored on both paths.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexMessages;

/**          This runnable is called after more messages have been loaded. 
 *                 It hides the progress view and shows the "More" button
 *                        when more messages can be loaded.                  */
class RefreshViewsRunnable implements Runnable {
	final LoadMoreThread task;

	RefreshViewsRunnable(LoadMoreThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		// With more messages available, the More button comes back and both the progress view and
		// the "no more messages" view are hidden.
		if (LanteMexMessages.getAgentState(this.task.listener.messages).hasMoreMessages()) {
			LanteMexMessages.getMoreButton(this.task.listener.messages).setVisibility(View.VISIBLE);
			LanteMexMessages.getProgressView(this.task.listener.messages).setVisibility(View.GONE);
			LanteMexMessages.getNoMoreMessagesView(this.task.listener.messages).setVisibility(View.GONE);
		} else {
			// Otherwise only the progress view is hidden, and the More button stays hidden from
			// the click that started this load.
			LanteMexMessages.getProgressView(this.task.listener.messages).setVisibility(View.GONE);
			if (LanteMexMessages.getMessages(this.task.listener.messages).length() == 0) {
			}
		}
	}
}
