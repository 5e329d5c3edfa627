package unnamed;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;

/**
 * Runs startup work for the main activity off the UI thread: it loads preferences, loads messages,
 * clears the new-messages flag, then notifies the launcher. The first exception is logged, and the
 * remaining steps are skipped.
 */
public class StartupThread extends Thread {
	final LanteMexMain main;

	public StartupThread(LanteMexMain main) {
		this.main = main;
	}

	@Override
	public void run() {
		try {
			LanteMexMain.getSession().loadPrefs(main);
			LanteMexMessages.loadMessages(main);

			// Clear the new messages flag
			LanteMexMain.getSession().setNewMessages(false);

			LanteMexMessages.sendMessageToLauncher(main);
		} catch (Exception e) {
			Logger.logException("CCMain", e);
		}
	}
}
