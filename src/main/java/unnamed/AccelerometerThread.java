/*
 * Loop thread for the accelerometer screen. While the screen is active and not closing, it
 * refreshes the dot position about every 0.02 s and checks for overlaps once a second, sleeping
 * until the next refresh is due. After each round it blocks on the screen's lock while paused, so
 * whatever clears the pause must notify that lock; a closing screen ends the thread instead.
 */
package unnamed;

import android.os.SystemClock;

import com.lantemex.agent.k.DiagnosticsAccelerometer;

public class AccelerometerThread extends Thread {
	final DiagnosticsAccelerometer accelerometer;

	public AccelerometerThread(DiagnosticsAccelerometer accelerometer) {
		this.accelerometer = accelerometer;
	}

	@Override
	public void run() {
		// All times are double seconds taken from uptime milliseconds, so a 0.02 s step still
		// counts after days of uptime.
		double lastUpdate = SystemClock.uptimeMillis() * 0.001;

		double timeEverySec = lastUpdate;

		int ticks = 1;
		while (DiagnosticsAccelerometer.isActive(accelerometer) && !accelerometer.isFinishing()) {
			double now = SystemClock.uptimeMillis() * 0.001;

			// if its been 0.5 sec, everything kinda froze up. lastUpdate
			// will be reset
			if (now - lastUpdate > 0.5f) {
				// If more than 0.5 s has passed, the schedule jumps to now instead of running a
				// burst of catch-up refreshes.
				lastUpdate = now;
			}

			if (now >= timeEverySec) {

				// Advancing by whole seconds keeps the overlap check on a fixed once-a-second
				// schedule.
				timeEverySec += 1f;

				// check for overlaps
				DiagnosticsAccelerometer.checkOverlap(accelerometer);

			}
			if (now >= lastUpdate) {

				lastUpdate += 0.02;

				// refresh the position of dot according to data
				// from accelerometer
				DiagnosticsAccelerometer.updatePosition(accelerometer);

				if (now < lastUpdate || ticks > 5) {
					ticks = 1;
				} else {
					ticks++;
				}
			} else {

				// The thread sleeps until the next refresh is due; for example, 0.008 s ahead
				// gives 8 ms. A value that casts to 0 skips the sleep.
				int sleepfor = (int) (1000.0 * (lastUpdate - now));
				if (sleepfor > 0)
					try {
						Thread.sleep(sleepfor);
					} catch (InterruptedException e) {
					}

			}

			// sleep this thread if paused
			synchronized (DiagnosticsAccelerometer.getLock(accelerometer)) {
				// The loop checks the pause flag again after each wake, so a spurious wake or an
				// interrupt does not resume the loop early.
				while (DiagnosticsAccelerometer.isPaused(accelerometer) && !accelerometer.isFinishing()) {
					try {
						DiagnosticsAccelerometer.getLock(accelerometer).wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
}
