/*
 * Builds the result display on the UI thread. It inflates the bottom controls and either the pass
 * or the fail layout, then adds both to the host's container. It scales the result in from double
 * size, fades the buttons in, and wires the continue button to finish the host as passed or
 * failed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.lantemex.agent.k.R;

class ResultAnimationRunnable implements Runnable {
	final DiagnosticsResultActivity host;
	final boolean pass;

	ResultAnimationRunnable(DiagnosticsResultActivity host, boolean pass) {
		this.host = host;
		this.pass = pass;
	}

	public void run() {

		LayoutInflater inflater = LayoutInflater.from(host);

		// Inflate the bottom buttons
		View bottomButtons = inflater.inflate(
				R.layout.diagnostics_bottom_controls, host.container, false);
		// Both layouts are inflated against the container without attaching them, so they get its
		// layout params; the addView calls below do the attaching, and the result area is added
		// last.
		final View mainResultArea;

		// Inflate the pass/fail result
		if (pass) {
			mainResultArea = inflater.inflate(R.layout.diagnostics_passed,
					host.container, false);
		} else {
			mainResultArea = inflater.inflate(R.layout.diagnostics_failed,
					host.container, false);
		}

		// Insert bottom buttons into view
		host.container.addView(bottomButtons);

		// Insert pass/fail result into view
		host.container.addView(mainResultArea);

		// Set up and show the scale animation for the pass/fail icon
		ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// The result view scales from 2x to 1x around its own centre over 500 ms.
		scaleAnimation.setDuration(500);
		// Apply the animation to the result view
		mainResultArea.startAnimation(scaleAnimation);

		// Get the button for whatever test it is
		Button continueButton = (Button) bottomButtons
				.findViewById(R.id.btnContinue);
		// The bottom controls layout must contain btnContinue, because its click listener is
		// chosen by the same pass flag as the inflated layout.
		if (pass)
			continueButton.setOnClickListener(new PassClickListener(this));
		else
			continueButton.setOnClickListener(new FailClickListener(this));
		
		// The buttons fade in over 300 ms, which overlaps the 500 ms scale of the result view.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(300);

		bottomButtons.startAnimation(fadeIn);
	}

}
