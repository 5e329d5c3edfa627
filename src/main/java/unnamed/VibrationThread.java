/*
 * Waits four seconds on a background thread, then hands the fade-out of the vibration prompt to
 * the UI thread.
 */
package unnamed;

import android.widget.TextView;

import com.lantemex.agent.k.DiagnosticsVibration;

public class VibrationThread extends Thread {
	
	final DiagnosticsVibration vibration;
	final TextView view;
	
	public VibrationThread(DiagnosticsVibration vibration, TextView view) {
		super();
		
		this.vibration = vibration;
		this.view = view;
	}
	
	@Override
	public void run() {
		try {
			// The sleep runs here and not on the UI thread, so the screen stays responsive during
			// the wait.
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			Logger.logException("DiagnosticsVibration", e);
		}
		
		// View animations must start on the UI thread, which is why this goes through
		// runOnUiThread.
		vibration.runOnUiThread(new VibrationFadeRunnable(this));
	}
}
