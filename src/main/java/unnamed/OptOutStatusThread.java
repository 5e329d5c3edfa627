package unnamed;

import com.lantemex.agent.k.LanteMexMain;

/**
 * Asks the server client whether the user opted out and stores the answer in the session. Any
 * failure, including one from getServerClient, is logged and leaves the stored setting unchanged.
 */
public class OptOutStatusThread extends Thread {
	final LanteMexMain main;

	public OptOutStatusThread(LanteMexMain main) {
		this.main = main;
	}

	@Override
	public void run() {
		try {
			final CcClient client = LanteMexMain.getSession().getServerClient();
			LanteMexMain.getSession().setOptOut(
					client.isOptedOut());
		} catch (final Exception e) {
			Logger.logException("CCMain", e);
		}
	}
}
