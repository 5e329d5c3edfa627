package unnamed;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;

/**
 * Runs LanteMexMessages.syncMessages on a separate thread. An exception from it is not caught
 * here and ends the thread.
 */
public class SyncThread extends Thread {
	final LanteMexMain main;

	public SyncThread(LanteMexMain main) {
		this.main = main;
	}

	@Override
	public void run() {
		LanteMexMessages.syncMessages();
	}
}
