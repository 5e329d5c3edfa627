/*
 * Thread that runs the session's setUp for the splash screen off the UI thread. It returns nothing
 * and catches no exceptions.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexSplashScreen;

/**
 * Sets up the session of the splash screen
 * in the background.
 */
public class SplashInitThread extends Thread {

	final LanteMexSplashScreen screen;

	public SplashInitThread(LanteMexSplashScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void run() {
		LanteMexSplashScreen.getSession(screen).setUp();
	}
}
