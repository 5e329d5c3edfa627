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
		Animation fi = new AlphaAnimation(1f, 0f);
		Animation fi2 = new AlphaAnimation(0f, 1f);
		fi2.setDuration(500);
		
		fi.setDuration(500);
		parent.view.startAnimation(fi);
		fi.setAnimationListener(new VibrationFadeInListener(this, fi2));
	}
}
