/*
 * Hides the progress view of the fragment captured at construction, looking the view up only when
 * the runnable runs.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexMessages;

/** Hides the progress view. */
public class HideProgressBarRunnable implements Runnable {
	final LanteMexMessages messages;

	public HideProgressBarRunnable(LanteMexMessages messages) {
		this.messages = messages;
	}

	@Override
	public void run() {
		LanteMexMessages.getProgressView(this.messages).setVisibility(View.GONE);
	}
}
