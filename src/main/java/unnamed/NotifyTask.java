package unnamed;

import com.lantemex.agent.k.LanteMexMain;

/**
 * Posted by UnreadChecker. It checks the main instance again on the handler thread, because it may
 * have been cleared after posting, then calls postRefresh.
 */
class NotifyTask implements Runnable {
	final UnreadChecker checker;

	NotifyTask (UnreadChecker instance) {
		checker = instance;
	}
	@Override
	public void run() {
		if (LanteMexMain.instance != null) {
			LanteMexMain.instance.postRefresh();
		}
	}
}
