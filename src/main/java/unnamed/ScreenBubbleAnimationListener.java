/*
 * When the instruction fade-out ends, shows the second instruction and fades it back in. The first
 * time only, it adds every grid square to the container at its tagged point.
 */
package unnamed;

import android.graphics.Point;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantemex.agent.k.DiagnosticsScreen;
import com.lantemex.agent.k.R;

import java.util.List;

class ScreenBubbleAnimationListener implements Animation.AnimationListener {
	final ScreenTouchListener owner;
	final Animation fadeAnimation;

	ScreenBubbleAnimationListener(ScreenTouchListener owner,
			Animation fadeAnimation) {
		this.owner = owner;
		this.fadeAnimation = fadeAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DiagnosticsScreen.getInstructionView(owner.owner.screen).setText(
				R.string.screen_test_instruction2);
		DiagnosticsScreen.getInstructionView(owner.owner.screen).startAnimation(fadeAnimation);
		// The done flag stops a second pass, because adding a view that already has a parent
		// throws IllegalStateException.
		if (!DiagnosticsScreen.isDone(owner.owner.screen)) {
			// We must do this to ensure that we only do this once
			DiagnosticsScreen.setDone(owner.owner.screen, true);

			for (final ImageView iv : (List<ImageView>) DiagnosticsScreen.getDots(owner.owner.screen)) {
				Point p = (Point) iv.getTag();

				RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
						iv.getWidth(), iv.getHeight());
				dotParams.width = owner.tapSize;
				dotParams.height = owner.tapSize;
				// The margins centre each square on its point; for example, point (40, 40) with
				// tapSize 40 and a half of 20 gives margins of 20 and a 40 px square.
				dotParams.topMargin = p.y - owner.halfSize;
				dotParams.leftMargin = p.x - owner.halfSize;
				// Index 0 puts each square beneath the container's other children, so the dot and
				// the text draw over them.
				owner.owner.screen.container.addView(iv, 0, dotParams);
				// Sharing the fade-in already running on the text keeps the squares in step with
				// the instruction.
				iv.setAnimation(fadeAnimation);
			}
		}
	}
}
