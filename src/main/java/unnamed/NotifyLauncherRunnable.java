/*
 * Runs on the UI thread and passes the fragment's activity to sendMessageToLauncher.
 * LoadMoreThread posts it only after checking that this activity was non-null.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

/**     This runnable is called after more messages have been loaded.                 
 *                       It notifies the Kobo launcher.                      */
class NotifyLauncherRunnable implements Runnable {
	final LoadMoreThread task;

	NotifyLauncherRunnable(LoadMoreThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		LanteMexMessages.sendMessageToLauncher(this.task.listener.messages.getActivity());
	}
}
