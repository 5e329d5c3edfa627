/*
 * On the UI thread, cross-fades the instruction text to the second proximity instruction and fades
 * the phone image out over 300 ms. A listener then swaps the image and fades it back in using the
 * fade-in created here.
 */
package unnamed;

import android.view.animation.AlphaAnimation;

import com.lantemex.agent.k.DiagnosticsProximitySensor;
import com.lantemex.agent.k.R;

class ProximityInstructionRunnable implements Runnable {
	final ProximityWatchThread owner;

	ProximityInstructionRunnable(ProximityWatchThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DiagnosticsProximitySensor.crossFadeText(owner.sensor,
				DiagnosticsProximitySensor.getInstructionText(owner.sensor),
				R.string.proximity_sensor_instructions_2);

		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(300);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		DiagnosticsProximitySensor.getProximityImage(owner.sensor).startAnimation(fadeOut);
		// The listener is attached in the same UI-thread call that started the fade-out, before
		// any frame is drawn, so its end callback is not missed.
		fadeOut.setAnimationListener(new ProximityAnimationListener(this, fadeIn));
	}
}
