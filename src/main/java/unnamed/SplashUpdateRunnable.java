/*
 * Posted when checkForUpdate returns true. showInfo runs before scheduleStartup, so the update
 * information is shown first, in the same step.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexSplashScreen;

/**
 * Runs when an update is available:
 * shows the update information, then
 * schedules the startup.
 */
class SplashUpdateRunnable implements Runnable {

	final SplashDataThread dataThread;

	SplashUpdateRunnable(SplashDataThread dataThread) {
		this.dataThread = dataThread;
	}

	@Override
	public void run() {
		LanteMexSplashScreen.showInfo(this.dataThread.screen);
		this.dataThread.screen.scheduleStartup();
	}
}
