/*
 * When the fade-out ends, it shows the vibration question and fades in both the text and the
 * selection row together. It then scrolls the screen to the bottom.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lantemex.agent.k.DiagnosticsVibration;
import com.lantemex.agent.k.R;

class VibrationFadeInListener implements Animation.AnimationListener {
	final VibrationFadeRunnable parent;
	final Animation fadeIn;
	
	VibrationFadeInListener(VibrationFadeRunnable parent, Animation fadeIn) {
		this.parent = parent;
		this.fadeIn = fadeIn;
	}
	
	public void onAnimationEnd(Animation ani) {
		parent.parent.view.setText(R.string.vibration_ask_user);
		parent.parent.view.startAnimation(fadeIn);
		DiagnosticsVibration.getSelectionRow(parent.parent.vibration).setVisibility(View.VISIBLE);
		// The row is made visible before it animates. It shares the same fadeIn instance as the
		// text so both appear together.
		DiagnosticsVibration.getSelectionRow(parent.parent.vibration).startAnimation(fadeIn);
		// Posting the scroll lets layout include the newly visible row before the bottom position
		// is read.
		DiagnosticsVibration.getScrollView(parent.parent.vibration).post(new VibrationScrollRunnable(this));
	}

	public void onAnimationRepeat(Animation ani) {
	}

	public void onAnimationStart(Animation ani) {
	}
}
