/*
 * Fetches the next 50 messages on a background thread, starting right after the ones already held.
 * It then queues the UI follow-ups: a toast on failure, a refresh of the progress and More
 * controls, and a launcher notification while the fragment still has an activity.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

/**                        When the "More" button is clicked the fragment connects to server 
 *                         and loads another 50 messages into memory.                            */
class LoadMoreThread extends Thread {
	
	final MoreButtonListener listener;

	LoadMoreThread(MoreButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The offset is the current message count. For example, with 100 messages loaded it asks
		// for 50 starting at 100, and with no list yet it starts at 0.
		int currentLoadedMessages = 0;
		if (LanteMexMessages.getMessages(this.listener.messages) != null) {
			currentLoadedMessages = LanteMexMessages.getMessages(this.listener.messages).length();
		}
		if (!LanteMexMessages.fetchMessages(this.listener.messages, currentLoadedMessages, LanteMexMessages.PAGE_SIZE, false)) {
			LanteMexMessages.getHandler().post(new ConnectionProblemRunnable(this));
		}
		LanteMexMessages.getHandler().post(new RefreshViewsRunnable(this));
		// A null activity means the fragment is detached, so the launcher is not notified.
		if (this.listener.messages.getActivity() != null) {
			this.listener.messages.getActivity().runOnUiThread(new NotifyLauncherRunnable(this));
		}
	}
}
