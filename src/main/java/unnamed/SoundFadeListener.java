/*
 * Runs when the fade-out ends. It swaps in the question text, fades the text and the selection row
 * back in, and then scrolls the view to the bottom.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lantemex.agent.k.DiagnosticsSound;
import com.lantemex.agent.k.R;

class SoundFadeListener implements Animation.AnimationListener {
	final SoundCompletionListener parent;
	
	SoundFadeListener(SoundCompletionListener parent) {
		this.parent = parent;
	}

	public void onAnimationEnd(Animation ani) {
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(500);
		
		parent.view.setText(R.string.sound_ask_user);
		parent.view.startAnimation(fadeIn);
		// The row must be made visible first, or its fade-in animation would run on a view that
		// cannot be seen.
		DiagnosticsSound.getSelectionRow(parent.sound).setVisibility(View.VISIBLE);
		DiagnosticsSound.getSelectionRow(parent.sound).startAnimation(fadeIn);
		// Posting the scroll lets the now-visible row be laid out before the bottom position is
		// read.
		DiagnosticsSound.getScrollView(parent.sound).post(new SoundScrollRunnable(this));
	}

	public void onAnimationRepeat(Animation ani) {
	}

	public void onAnimationStart(Animation ani) {
	}
}
