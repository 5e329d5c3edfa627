/*
 * Shows a short connection problem toast from a string resource; ProfileRequestThread posts it 500
 * ms after any network error that is neither an HTTP error nor a timeout.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

class ConnectionProblemToast implements Runnable {
	final ProfileRequestThread task;
	ConnectionProblemToast(ProfileRequestThread task) {
		this.task = task;
	}
	@Override
	public void run() {
		DeviceUtil.showToastResId(LanteMexDetailedMessageFragment.getAgentState(task.clickHandler.fragment).getApplicationContext(), R.string.connection_problem, Toast.LENGTH_SHORT);
	}
}
