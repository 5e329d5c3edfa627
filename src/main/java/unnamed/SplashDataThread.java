/*
 * Worker thread that loads the session, extends its device info with values from the screen's
 * resources and initializes LanteMexMessages, logging any failure and carrying on. It then posts
 * one runnable to the splash handler: the navigation runnable when checkAuth is false, and
 * otherwise an update or skip runnable chosen by checkForUpdate. All three runnables end in
 * scheduleStartup.
 */
package unnamed;

import android.content.res.Resources;

import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexSplashScreen;

import java.util.HashMap;

/**
 * Loads up settings for the application session 
 * and optionally checks for an update before
 * scheduling the startup.
 */
public class SplashDataThread extends Thread {
	final LanteMexSplashScreen screen;
	final boolean checkAuth;

	public SplashDataThread(LanteMexSplashScreen screen,
			boolean checkAuth) {
		super();
		this.screen = screen;
		this.checkAuth = checkAuth;
	}

	@Override
	public void run() {
		try {
			LanteMexSplashScreen.getSession(screen).loadPrefs(
					screen);
			HashMap<String, String> hdev = 
					LanteMexSplashScreen.getSession(screen).getDeviceInfo();
			Resources res = screen.getResources();
			HashMap<String, String> h = 
					DeviceUtil.putExtendedInfo(hdev, res);
			LanteMexSplashScreen.getSession(screen).setDeviceInfo(
					h);
			LanteMexMessages.initialize();
		} catch (Exception e) {
			Logger.logException("CCSplashScreen", e);
		}

		if (!this.checkAuth) {
			LanteMexSplashScreen.getHandler().post(
					new SplashNavigateRunnable(this));
		} else {
			// checking whether an update is available
			boolean requireUpdate = false;
			try {
				requireUpdate = LanteMexSplashScreen.getSession(screen).checkForUpdate();
			} catch (NetworkException ne) {
				Logger.logException("CCSplashScreen", ne);
			}
			if (requireUpdate) {
				LanteMexSplashScreen.getHandler().post(
						new SplashUpdateRunnable(this));
			} else {
				LanteMexSplashScreen.getHandler().post(
						new SplashSkipRunnable(this));
			}
		}
	}
}
