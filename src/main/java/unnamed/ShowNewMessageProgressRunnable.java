/*
 * Runnable wrapping a single call to the static LanteMexSendNewMessage.showProgress for the
 * activity captured at construction, so the call can be handed to another thread's queue.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexSendNewMessage;

/**
 * Runs {@link LanteMexSendNewMessage#showProgress} for the activity.
 */
public class ShowNewMessageProgressRunnable implements Runnable {

	final LanteMexSendNewMessage activity;

	public ShowNewMessageProgressRunnable(LanteMexSendNewMessage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LanteMexSendNewMessage.showProgress(activity);
	}

}
