/*
 * Scrolls the vibration screen's scroll view smoothly down to its bottom edge so the selection row
 * can be seen.
 */
package unnamed;

import com.lantemex.agent.k.DiagnosticsVibration;

class VibrationScrollRunnable implements Runnable {
	final VibrationFadeInListener parent;
	
	VibrationScrollRunnable(VibrationFadeInListener parent) {
		this.parent = parent;
	}
	
	public void run() {
		DiagnosticsVibration.getScrollView(parent.parent.parent.vibration).smoothScrollTo(0, DiagnosticsVibration.getScrollView(parent.parent.parent.vibration).getBottom());
	}
}
