/*
 * Finishes the image swap started by ProximityInstructionRunnable. When the fade-out ends, it
 * shows the phone-to-head drawable and attaches the fade-in animation so the new image appears
 * gradually. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.lantemex.agent.k.DiagnosticsProximitySensor;
import com.lantemex.agent.k.R;

class ProximityAnimationListener implements Animation.AnimationListener {
	final ProximityInstructionRunnable owner;
	final Animation restoreAnimation;

	ProximityAnimationListener(ProximityInstructionRunnable runnable,
			Animation restoreAnimation) {
		owner = runnable;
		this.restoreAnimation = restoreAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DiagnosticsProximitySensor.getProximityImage(owner.owner.sensor).setImageResource(
				R.drawable.phone_to_head);
		// The fade-in is attached with setAnimation on the same image view whose fade-out just
		// ended.
		DiagnosticsProximitySensor.getProximityImage(owner.owner.sensor).setAnimation(restoreAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

		
	}
}
