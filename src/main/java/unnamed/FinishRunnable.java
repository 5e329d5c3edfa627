package unnamed;

import com.lantemex.agent.k.LanteMexDummy;

/**
 * Calls finish on the held LanteMexDummy when run, on whichever thread it is posted to.
 */
public class FinishRunnable implements Runnable {
	final LanteMexDummy dummy;

	public FinishRunnable(LanteMexDummy dummy) {
		this.dummy = dummy;
	}

	@Override
	public void run() {
		dummy.finish();
	}
	
}
