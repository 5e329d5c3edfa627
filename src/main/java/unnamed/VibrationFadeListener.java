/*
 * Animation listener that hides its view once a fade animation ends. It does nothing when the
 * animation starts or repeats.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lantemex.agent.k.DiagnosticsVibration;

public class VibrationFadeListener implements Animation.AnimationListener {
	final DiagnosticsVibration vibration;
	final View view;
	
	public VibrationFadeListener(DiagnosticsVibration vibration, View view) {
		this.vibration = vibration;
		this.view = view;
	}
	
	public void onAnimationEnd(Animation ani) {
		// INVISIBLE keeps the view's space in the layout, so nearby views do not shift.
		view.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation ani) {
	}

	public void onAnimationStart(Animation ani) {
	}
}
