/*
 * When a fade-out on the screen's instruction view ends, resets the text to the first screen-test
 * instruction and attaches the stored animation to bring it back.
 */
package unnamed;

import android.view.animation.Animation;

import com.lantemex.agent.k.DiagnosticsScreen;
import com.lantemex.agent.k.R;

public class ScreenInstructionAnimationListener implements Animation.AnimationListener {
	public ScreenInstructionAnimationListener(DiagnosticsScreen screen,
			Animation fadeIn) {
		this.screen = screen;
		this.fadeIn = fadeIn;
	}

	final DiagnosticsScreen screen;
	final Animation fadeIn;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DiagnosticsScreen.getInstructionView(screen).setText(R.string.screen_test_instruction);
		DiagnosticsScreen.getInstructionView(screen).setAnimation(fadeIn);
	}
}
