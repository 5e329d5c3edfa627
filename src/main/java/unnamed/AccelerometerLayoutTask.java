/*
 * When run, applies the dot layout params held by the accelerometer screen to its blue dot view,
 * so a position worked out elsewhere takes effect.
 */
package unnamed;

import com.lantemex.agent.k.DiagnosticsAccelerometer;

public class AccelerometerLayoutTask implements Runnable {
	final DiagnosticsAccelerometer accelerometer;

	public AccelerometerLayoutTask(DiagnosticsAccelerometer accelerometer) {
		this.accelerometer = accelerometer;
	}

	@Override
	public void run() {
		DiagnosticsAccelerometer.getBlueDot(accelerometer).setLayoutParams(
				DiagnosticsAccelerometer.getDotLayoutParams(accelerometer));
	}
}
