/*
 * Posted when checkAuth is false. It calls scheduleStartup on the screen kept by the data thread.
 */
package unnamed;

/*
 * Starts the application
 * without checking for an update.
 */
class SplashNavigateRunnable implements Runnable {

	final SplashDataThread dataThread;

	SplashNavigateRunnable(SplashDataThread dataThread) {
		this.dataThread = dataThread;
	}

	@Override
	public void run() {
		this.dataThread.screen.scheduleStartup();
	}
}
