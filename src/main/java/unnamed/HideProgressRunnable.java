/*
 * Makes the profile send button visible again and hides the progress bar; ProfileRequestThread
 * posts this from its finally block, so it runs after every attempt.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

class HideProgressRunnable implements Runnable {
	final ProfileRequestThread task;
	HideProgressRunnable(ProfileRequestThread task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.clickHandler.sendButton.setVisibility(View.VISIBLE);
		LanteMexDetailedMessageFragment.getContentView(task.clickHandler.fragment).findViewById(R.id.progressBar).setVisibility(View.GONE);
	}
}
