/*
 * Posted when no update is needed or the check failed. It only calls scheduleStartup.
 */
package unnamed;

/*
 * Continues application without an update.
 */
class SplashSkipRunnable implements Runnable {

	final SplashDataThread dataThread;

	SplashSkipRunnable(SplashDataThread dataThread) {
		this.dataThread = dataThread;
	}

	@Override
	public void run() {
		this.dataThread.screen.scheduleStartup();
	}
}
