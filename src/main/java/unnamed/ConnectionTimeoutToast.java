/*
 * Shows a short connection timed out toast using the AgentState's application context;
 * ProfileRequestThread posts it 500 ms after a timeout.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class ConnectionTimeoutToast implements Runnable {
	final ProfileRequestThread task;
	ConnectionTimeoutToast(ProfileRequestThread task) {
		this.task = task;
	}
	@Override
	public void run() {
		DeviceUtil.showToast(LanteMexDetailedMessageFragment.getAgentState(task.clickHandler.fragment).getApplicationContext(), "Connection timed out. Please try again.", Toast.LENGTH_SHORT);
	}
}
