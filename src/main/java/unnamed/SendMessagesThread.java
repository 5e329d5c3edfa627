/*
 * Sends a pending GCM id to the server if one is flagged, then reports locally marked-read message
 * ids and notifies the launcher. A null id set means nothing is pending, and the method returns
 * before the server call or the launcher notice.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;

import java.util.HashSet;

class SendMessagesThread extends Thread {
	final ConnectionListener listener;

	SendMessagesThread(ConnectionListener instance) {
		listener = instance;
	}

	@Override
	public void run() {
		final CcClient client = LanteMexMain.getSession().getServerClient();
		if (LanteMexMain.getSession().isGcmSentPending()) {
			LanteMexMain.getSession().sendGcmToServer();
		}
		
		HashSet msgIds = LanteMexMain.getSession().getMarkedReadIds();
		if (msgIds == null) {
			return;
		}
		try {
			client.markMessagesRead(-1, msgIds);
		} catch (ProfileException e) {
			Logger.logException("CCMain", e);
			// Keep the ids so they can be sent again later
			return;
		} finally {
			try {
				LanteMexMessages.sendMessageToLauncher(LanteMexMain
						.getSession().getApplicationContext());
			} catch (Exception e) {
				Logger.error(
						"CCMain",
						"sendMessageToSampleLauncher exception onConnectionToServerStatusChanged"
								+ e.toString());
			}
		}
		// Reached only after markMessagesRead succeeded, so the ids are cleared only once the
		// server has them.
		LanteMexMain.getSession().setMarkedReadIds(null);
	}
}
