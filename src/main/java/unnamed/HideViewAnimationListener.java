/*
 * Hides the given view once its animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lantemex.agent.k.DiagnosticsSound;

public class HideViewAnimationListener implements Animation.AnimationListener {
	public HideViewAnimationListener(DiagnosticsSound sound, View view) {
		this.sound = sound;
		this.view = view;
	}

	final DiagnosticsSound sound;
	final View view;

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also removes the view from layout, so the space it took is
		// freed.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
