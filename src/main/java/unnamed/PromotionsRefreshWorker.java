/*
 * Refreshes the promotions list on a new thread, off the caller's thread.
 */
package unnamed;

public final class PromotionsRefreshWorker extends Thread {
	@Override
	public void run() {
		PromotionsList.refresh();
	}
}
