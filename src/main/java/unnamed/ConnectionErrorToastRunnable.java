/*
 * Shows the connection problem string as a toast on the activity. It is posted to the UI thread
 * after a NetworkException while loading categories.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.R;

/*
 * Shows the connection problem message
 */
class ConnectionErrorToastRunnable implements Runnable {
	
	final LoadCategoriesThread loadThread;

	ConnectionErrorToastRunnable(LoadCategoriesThread loadThread) {
		this.loadThread = loadThread;
	}
	
	@Override
	public void run() {
		DeviceUtil.showToastResId(loadThread.activity, R.string.connection_problem, Toast.LENGTH_SHORT);
	}
}
