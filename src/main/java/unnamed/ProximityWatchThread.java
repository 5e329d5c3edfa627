/*
 * Polls the proximity reading every 500 ms in two stages, linked by the sensor screen's fading
 * flag. A reading at or above the sensor's maximum range sets fading and posts the second
 * instruction to the UI thread. A later reading below that range, while fading is set, reports a
 * pass and ends the thread; closing the sensor screen ends it too.
 */
package unnamed;

import com.actionbarsherlock.app.SherlockActivity;
import com.lantemex.agent.k.DiagnosticsProximitySensor;

public class ProximityWatchThread extends Thread {

	final DiagnosticsProximitySensor sensor;
	final SherlockActivity activity;

	public ProximityWatchThread(DiagnosticsProximitySensor sensor,
			SherlockActivity activity) {
		this.sensor = sensor;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Wait 3 seconds before running the real thread, if not currently
		// fading
		if (!DiagnosticsProximitySensor.isFading(sensor)) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Logger.logException("DiagnosticsProximitySensor", e);
			}
		}

		while (!activity.isFinishing()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Logger.logException("DiagnosticsProximitySensor", e);
			}

			if (DiagnosticsProximitySensor.getProximityValue(sensor) >= DiagnosticsProximitySensor
					.getProximitySensor(sensor).getMaximumRange()
					&& !DiagnosticsProximitySensor.isFading(sensor)) {
				// Fading is set before the runnable is posted, so the next poll does not post the
				// instruction change again.
				DiagnosticsProximitySensor.setFading(sensor, true);
				activity.runOnUiThread(new ProximityInstructionRunnable(this));
			} else if (DiagnosticsProximitySensor.getProximityValue(sensor) < DiagnosticsProximitySensor
					.getProximitySensor(sensor).getMaximumRange()
					&& DiagnosticsProximitySensor.isFading(sensor)) {
				sensor.showResult(true);
				break;
			}
		}
	}
}
