package unnamed;

import com.lantemex.agent.k.LanteMexMain;

/**
 * Fetches the opt-out status from the server client and stores it in the session. Any failure is
 * logged, and the setting stays missing, so the next connect tries again.
 */
class ConnectOptOutThread extends Thread {
	final ConnectionListener listener;

	ConnectOptOutThread(ConnectionListener instance) {
		listener = instance;
	}

	@Override
	public void run() {
		try {
			final CcClient client = LanteMexMain.getSession().getServerClient();
			LanteMexMain.getSession().setOptOut(client.isOptedOut());
		} catch (final Exception e) {
			Logger.logException("CCMain", e);
		}
	}
}
