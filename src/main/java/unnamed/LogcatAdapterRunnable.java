/*
 * Installs the logcat adapter on the developer screen's log list; it is run on the UI thread,
 * where views must be changed.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.lantemex.agent.k.LanteMexDev;

class LogcatAdapterRunnable implements Runnable {
	final LogcatThread thread;
	final ArrayAdapter adapter;
	LogcatAdapterRunnable(LogcatThread thread, ArrayAdapter adapter) {
		this.thread = thread;
		this.adapter = adapter;
	}
	@Override
	public void run() {
		LanteMexDev.getLogListView(thread.dev).setAdapter(adapter); 
	}
}
