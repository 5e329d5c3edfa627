/*
 * Runs logcat -d with an error-level filter through the agent's shell, off the UI thread. It
 * splits the output into lines and hands an ArrayAdapter of them to LogcatAdapterRunnable for
 * display.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.lantemex.agent.k.LanteMexDev;

public class LogcatThread extends Thread {
	final LanteMexDev dev;
	public LogcatThread(LanteMexDev dev) {
		super();
		this.dev = dev;
	}
	@Override
	public void run() {
		StringBuilder lineString = new StringBuilder();
		lineString.append("logcat -d *:E");
		Logger.d("CCDev", lineString.toString());
		// Splitting on the platform line separator gives one list row per log line; empty output
		// yields a single empty row.
		String[] lines = LanteMexDev.getAgent(dev).getShell().exec(lineString.toString()).split(System.getProperty("line.separator"));
		Logger.d("CCDev", "lines: "+lines.length);
		final ArrayAdapter adapter = new ArrayAdapter(
					dev, android.R.layout.simple_list_item_1, lines);
		dev.runOnUiThread(new LogcatAdapterRunnable(this, adapter));
	}
}
