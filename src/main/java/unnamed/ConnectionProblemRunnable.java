/*
 * Shows the connection-problem toast on the fragment's current activity. LoadMoreThread posts it
 * only when loadMessages reports failure.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.R;

/**      This runnable is called when loading more messages fails.       */
class ConnectionProblemRunnable implements Runnable {
	
	final LoadMoreThread task;

	ConnectionProblemRunnable(LoadMoreThread newTask) {
		this.task = newTask;
	}

	@Override
	public void run() {
		DeviceUtil.showToastResId(this.task.listener.messages.getActivity(), R.string.connection_problem, Toast.LENGTH_SHORT);
	}
}
