package unnamed;

import com.lantemex.agent.k.LanteMexMain;

/**
 * Calls the session's commit on its own thread, which keeps that work off the caller's thread.
 */
public class CommitThread extends Thread {
	final LanteMexMain main;
	
	public CommitThread(LanteMexMain main) {
		this.main = main;
	}
	@Override
	public void run() {
		LanteMexMain.getSession().commit();
	}
}
