/*
 * Runs on the UI thread. It fades the text view out over 500 ms and builds the 500 ms fade-in that
 * the next listener applies.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class VibrationFadeRunnable implements Runnable {
	final VibrationThread parent;
	
	VibrationFadeRunnable(VibrationThread parent) {
		this.parent = parent;
	}
	
	public void run() {
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(500);
		
		fadeOut.setDuration(500);
		parent.view.startAnimation(fadeOut);
		fadeOut.setAnimationListener(new VibrationFadeInListener(this, fadeIn));
	}
}
