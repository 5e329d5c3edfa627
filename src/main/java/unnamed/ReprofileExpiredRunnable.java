/*
 * Runs on the fragment's handler after a profile request returns HTTP status 472. It shows an
 * expired request toast, restores the send button and hides the progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

class ReprofileExpiredRunnable implements Runnable {
	final ProfileRequestThread task;
	ReprofileExpiredRunnable(ProfileRequestThread task) {
		this.task = task;
	}
	@Override
	public void run() {
		// Each step has its own try block, so the button and progress bar are still restored when
		// the toast fails.
		try {
			DeviceUtil.showToast(LanteMexDetailedMessageFragment.getAgentState(task.clickHandler.fragment).getApplicationContext(), "This reprofile request has expired.", Toast.LENGTH_SHORT);
		} catch (Exception e) {
			Logger.logException("CCDetailedMessageFragment", e);
		}
		try {
			task.clickHandler.sendButton.setVisibility(View.VISIBLE);
			LanteMexDetailedMessageFragment.getContentView(task.clickHandler.fragment).findViewById(R.id.progressBar).setVisibility(View.GONE);
		} catch (Exception e) {
			Logger.logException("CCDetailedMessageFragment", e);
		}
	}
}
