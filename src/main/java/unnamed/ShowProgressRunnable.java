/*
 * UI-thread step that swaps the send menu item's view for the action-bar progress layout. The null
 * check covers the case where the menu item has not been set.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexSendNewMessage;
import com.lantemex.agent.k.R;

/*
 * Runnable to show progress of loading
 */
class ShowProgressRunnable implements Runnable {

	final LoadCategoriesThread loadThread;

	ShowProgressRunnable(LoadCategoriesThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		if(LanteMexSendNewMessage.getSendMenuItem(loadThread.activity) != null) {
			LanteMexSendNewMessage.getSendMenuItem(loadThread.activity).setActionView(R.layout.action_bar_progress_bar);
		}
	}
}
