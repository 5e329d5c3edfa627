/*
 * Refreshes the fragment of a ProfileRequestThread; the thread runs this on the UI thread after
 * every attempt made while the fragment is still added.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class RefreshRunnable implements Runnable {
	final ProfileRequestThread task;
	RefreshRunnable(ProfileRequestThread task) {
		this.task = task;
	}
	@Override
	public void run() {
		LanteMexDetailedMessageFragment.refreshView(task.clickHandler.fragment);
	}
}
