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
			Animation animation) {
		this.screen = screen;
		this.animation = animation;
	}

	final DiagnosticsScreen screen;
	final Animation animation;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DiagnosticsScreen.getInstructionView(screen).setText(R.string.screen_test_instruction);
		// The callback parameter is also named animation and hides the field, so this.animation is
		// needed to reach the stored one.
		DiagnosticsScreen.getInstructionView(screen).setAnimation(this.animation);
	}
}
