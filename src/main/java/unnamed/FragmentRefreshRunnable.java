/*
 * Defers a refresh of the detailed message fragment owned by a FixRequestThread until this
 * Runnable is run.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class FragmentRefreshRunnable implements Runnable {
	final FixRequestThread holder;
	FragmentRefreshRunnable(FixRequestThread holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		LanteMexDetailedMessageFragment.refreshView(holder.fragment);
	}
}
