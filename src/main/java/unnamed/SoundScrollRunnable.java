/*
 * Scrolls the sound screen's scroll view smoothly to its bottom edge so the newly shown selection
 * row comes into view.
 */
package unnamed;

import com.lantemex.agent.k.DiagnosticsSound;

class SoundScrollRunnable implements Runnable {
	final SoundFadeListener parent;
	
	SoundScrollRunnable(SoundFadeListener parent) {
		this.parent = parent;
	}
	
	public void run() {
		DiagnosticsSound.getScrollView(parent.parent.sound).smoothScrollTo(0, DiagnosticsSound.getScrollView(parent.parent.sound).getBottom());
	}
}
