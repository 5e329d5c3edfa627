/*
 * Second half of a text cross-fade. When the fade-out on the text view ends, it sets the text to
 * resource s and attaches the restore animation so the new text fades back in.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.TextView;

import com.lantemex.agent.k.DiagnosticsProximitySensor;

public class TextSwitchAnimationListener implements Animation.AnimationListener {
	public TextSwitchAnimationListener(DiagnosticsProximitySensor sensor,
			TextView t, int s, Animation restoreAnimation) {
		this.sensor = sensor;
		this.t = t;
		this.s = s;
		this.restoreAnimation = restoreAnimation;
	}

	final DiagnosticsProximitySensor sensor;
	final TextView t;
	final int s;
	final Animation restoreAnimation;

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// s is passed to setText(int), so it must be a string resource id.
		t.setText(s);
		t.setAnimation(restoreAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
